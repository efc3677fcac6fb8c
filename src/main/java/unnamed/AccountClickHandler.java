package unnamed;

import androidx.appcompat.app.AlertDialog;

import com.kh.browser.MainActivity;

import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A row of the password manager (PasswordDialogContinuation, kind 5): the saved login's actions,
 * fill into the current page, edit or delete, run by DialogClickListener4's credential branch.
 */
public final class AccountClickHandler implements Function0<Unit> {
    public final int kind;
    public final MainActivity activity;
    public final SavedCredential credential;

    public AccountClickHandler(int kind, MainActivity activity, SavedCredential credential) {
        this.kind = kind;
        this.activity = activity;
        this.credential = credential;
    }

    @Override
    public Unit invoke() {
        List<String> options = Arrays.asList("填充到当前网页", "编辑", "删除");
        String user = credential.username == null || credential.username.trim().isEmpty() ? "未命名账号" : credential.username;
        new AlertDialog.Builder(activity)
                .setTitle(user)
                .setItems(options.toArray(new String[0]), new DialogClickListener4(activity, options, credential, kind))
                .show();
        return Unit.INSTANCE;
    }
}
