/*
 * Handles button taps in several settings and account sheets of MainActivity, with kind choosing
 * among five behaviors. Each constructor fixes kind and fills the activity plus three untyped
 * slots, and onClick casts the slots back by kind. The five behaviors are quick-access editing, a
 * background update task, saving a custom search template, confirming sign-out, and opening a
 * device login page in a new tab. The callback slot is typed KeyEvent.Callback because both Dialog
 * and View implement it, so it can hold either a BottomSheetDialog or a TextView.
 */
package unnamed;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.kh.browser.MainActivity;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Ref;

public final class SettingsActionClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Object second;
    public final Object third;
    public final KeyEvent.Callback callback;
    /**
     * 0 opens the quick-access editor, 1 starts the update task, 2 saves a search template, 3
     * confirms sign-out, and 4 or any other value opens the login page.
     */
    public final int kind;

    public SettingsActionClickListener(MainActivity activity, AccountSession session, View actionButton,
                               BottomSheetDialog callback) {
        this.kind = 3;
        this.activity = activity;
        this.second = session;
        this.third = actionButton;
        this.callback = callback;
    }

    public SettingsActionClickListener(TextInputEditText titleInput, TextInputLayout titleLayout,
                                         MainActivity activity, BottomSheetDialog dismissCallback) {
        this.kind = 2;
        this.second = titleInput;
        this.third = titleLayout;
        this.activity = activity;
        this.callback = dismissCallback;
    }

    /**
     * Whatever the parameter names say, onClick treats second as a holder for the opened tab's id
     * and third as a DeviceLoginCode.
     */
    public SettingsActionClickListener(BottomSheetDialog callback, Ref.ObjectRef searchInputLayout,
                                         MainActivity activity, DeviceLoginCode engineRow) {
        this.kind = 4;
        this.callback = callback;
        this.second = searchInputLayout;
        this.activity = activity;
        this.third = engineRow;
    }

    /**
     * For kind 0, second must be a QuickAccessItem, callback a BottomSheetDialog and third a
     * FrameLayout. For kind 1 they must be a MaterialButton and two TextViews.
     */
    public SettingsActionClickListener(Object accessToken, MainActivity activity,
                                         KeyEvent.Callback nativeClearData, View accessTokenInput,
                                         int type) {
        this.kind = type;
        this.second = accessToken;
        this.activity = activity;
        this.callback = nativeClearData;
        this.third = accessTokenInput;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object capturedState = this.second;
        MainActivity capturedReference = this.activity;
        KeyEvent.Callback capturedData = this.callback;
        Object capturedDialog = this.third;
        switch (kind) {
            case 0:
                QuickAccessItem item = (QuickAccessItem) capturedState;
                BottomSheetDialog editorDialog = (BottomSheetDialog) capturedData;
                FrameLayout rootLayout = (FrameLayout) capturedDialog;
                // The two LoginCallbacks share the dialog and root layout and differ only in their
                // kind, 0 or 1.
                capturedReference.showQuickAccessEditor(
                        item,
                        new LoginCallback(
                                capturedReference,
                                editorDialog,
                                rootLayout,
                                0),
                        new LoginCallback(
                                capturedReference,
                                editorDialog,
                                rootLayout,
                                1),
                        editorDialog,
                        rootLayout);
                break;
            case 1:
                MaterialButton button = (MaterialButton) capturedState;
                TextView textView = (TextView) capturedData;
                TextView textView2 = (TextView) capturedDialog;
                // Disabling the button and changing its label before launching keeps further taps
                // from starting another task while it stays disabled. SuspendTask2 kind 4 receives
                // the button and both text views.
                button.setEnabled(false);
                button.setText("正在更新…");
                CoroutineLauncher.launch(
                        LifecycleScopes.lifecycleScope(capturedReference), null,
                        new SuspendTask2(capturedReference, button, textView, textView2, null, 4), 3);
                break;
            case 2:
                Editable text = ((TextInputEditText) capturedState).getText();
                TextInputLayout inputLayout = (TextInputLayout) capturedDialog;
                // Null text counts as empty, and surrounding whitespace is trimmed before
                // validation.
                String template = StringUtils.trim(text != null ? text.toString() : "").toString();
                String error = UrlValidator.normalizeSearchError(template);
                // On an error the dialog stays open with the message shown. Success clears it,
                // makes the template the search engine and dismisses.
                if (error != null) {
                    inputLayout.setError(error);
                } else {
                    inputLayout.setError(null);
                    // The trimmed text itself is what becomes the search engine.
                    capturedReference.setSearchEngine(template);
                    ((BottomSheetDialog) capturedData).dismiss();
                    capturedReference.showToast("已启用自定义搜索引擎");
                }
                break;
            case 3:
                AccountSession userCard = (AccountSession) capturedState;
                View anchorView = (View) capturedDialog;
                BottomSheetDialog accountDialog = (BottomSheetDialog) capturedData;
                AlertDialog.Builder builder = new AlertDialog.Builder(capturedReference);
                builder.setTitle("退出当前设备？");
                builder.setMessage("只会撤销这台手机的浏览器登录，不会删除书签、历史、下载或网站数据。");
                builder.setNegativeButton("取消", null);
                // Confirming passes the session, anchor view and account sheet to
                // DialogClickHandler2 kind 0; cancel just closes the confirmation.
                builder.setPositiveButton("退出", new DialogClickHandler2(capturedReference, userCard, anchorView, accountDialog, 0));
                builder.show();
                break;
            default:
                ((BottomSheetDialog) capturedData).dismiss();
                DeviceLoginCode engine = (DeviceLoginCode) capturedDialog;
                WebTab tab = MainActivity.addTab(capturedReference, engine.verificationUri, null, false, null, null, 254);
                ((Ref.ObjectRef) capturedState).element = tab != null ? tab.tabId : null;
                break;
        }
    }
}
