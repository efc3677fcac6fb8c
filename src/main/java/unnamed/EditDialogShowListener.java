/*
 * Once the credential edit dialog is shown, gives its positive button a MultiActionClickListener
 * holding the dialog, the saved credential, both text inputs, the activity, origin and display
 * name. This has to happen in onShow, since AlertDialog.getButton returns null until the dialog
 * has been shown. Setting the listener on the button itself, rather than through the builder,
 * means a click no longer dismisses the dialog on its own.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.animation.PathInterpolator;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.kh.browser.MainActivity;

public final class EditDialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final EditText usernameInput;
    public final EditText passwordInput;
    public final MainActivity activity;
    public final String origin;
    public final String displayName;
    public final SavedCredential credential;

    public EditDialogShowListener(AlertDialog dialog, SavedCredential credential, EditText usernameInput, EditText passwordInput, MainActivity activity, String origin, String displayName) {
        this.dialog = dialog;
        this.usernameInput = usernameInput;
        this.passwordInput = passwordInput;
        this.activity = activity;
        this.origin = origin;
        this.displayName = displayName;
        this.credential = credential;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        PathInterpolator p1 = MainActivity.EMPHASIZED_INTERPOLATOR;
        AlertDialog dialog2 = this.dialog;
        dialog2.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new MultiActionClickListener(dialog2, credential, usernameInput, passwordInput, activity, origin, displayName));
    }
}
