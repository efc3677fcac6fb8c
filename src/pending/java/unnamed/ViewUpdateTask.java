/*
 * Runnable that casts its target according to kind and applies value to it when run.
 */
package unnamed;

import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;

// Kind 0 sets a MaterialButton's icon size; any other kind moves a SideSheetBehavior's view.
public final class ViewUpdateTask implements Runnable {

    public final Object target;
    public final int value;
    public final int kind;

    public ViewUpdateTask(Object target, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {

        final int kind = this.kind;
        final int value = this.value;
        final Object target = this.target;

        switch (kind) {

            case 0: {
                // The target must match kind. Kind 0 with anything but a MaterialButton throws
                // ClassCastException. Any other kind with anything but a SideSheetBehavior also
                // throws ClassCastException.
                MaterialButton materialButton = (MaterialButton) target;
                int[] stateSet = MaterialButton.P;
                materialButton.setIconSize(value);
                break;
            }

            default: {
                SideSheetBehavior sideBehavior = (SideSheetBehavior) target;
                final Reference targetView = sideBehavior.p;

                // The behavior reaches its view through a reference. A null reference or a cleared
                // one leaves view null, and run then does nothing.
                final View view = targetView != null ? (View) targetView.get() : null;

                if (view != null) {
                    sideBehavior.y(view, value, false);
                }

                break;
            }
        }
    }

}
