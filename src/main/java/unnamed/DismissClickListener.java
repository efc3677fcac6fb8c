/*
 * Dismisses the dialog it was built with when the view is clicked; kind 0 and every other kind do
 * exactly the same.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.view.animation.PathInterpolator;

import com.kh.browser.MainActivity;

public final class DismissClickListener implements View.OnClickListener {
    public final int kind;
    public final DialogInterface dialog;

    /**
     * The kind is kept, but every branch of onClick dismisses the same dialog, so it does not
     * change behaviour.
     */
    public DismissClickListener(DialogInterface dialog, int i) {
        this.kind = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        DialogInterface dialog = this.dialog;
        switch (i) {
            case 0: {
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                dialog.dismiss();
                return;
            }
            default: {
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                dialog.dismiss();
                return;
            }
        }
    }
}
