package unnamed;

import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.kh.browser.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The quick-access editor's way back to the manager in the same sheet: kind 0 after a save (the
 * list has changed), kind 1 for the back button. Both redraw the manager's page in root.
 */
public final class LoginCallback implements Function0 {
    public final MainActivity activity;
    public final BottomSheetDialog dialog;
    public final FrameLayout root;
    public final int kind;

    public LoginCallback(MainActivity activity, BottomSheetDialog dialog, FrameLayout root, int kind) {
        this.activity = activity;
        this.dialog = dialog;
        this.root = root;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        activity.showQuickAccessManager(dialog, root);
        return Unit.INSTANCE;
    }
}
