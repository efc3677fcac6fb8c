package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.functions.Function0;

/**
 * A button of the update dialog: closes the dialog, then runs its action if it has one. button is
 * 0 for the tertiary, 1 the primary and 2 the secondary button.
 */
public final class DismissingClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final Function0 action;
    public final int button;

    public DismissingClickListener(AlertDialog dialog, Function0 action, int button) {
        this.dialog = dialog;
        this.action = action;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        if (action != null) {
            action.invoke();
        }
    }
}
