/*
 * Expands a bottom-sheet dialog to full height as soon as it is shown and makes it skip the
 * collapsed state afterwards. The constructor stores the dialog and an integer kind, and onShow
 * branches on that kind. The branches differ only in whether they fetch the behavior once or
 * twice. onShow ignores its DialogInterface argument and works on the stored dialog, so the
 * listener only affects the dialog it was built with.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.animation.PathInterpolator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.kh.browser.MainActivity;

public final class ShowBottomSheetListener implements DialogInterface.OnShowListener {
    /**
     * Selects a case in onShow. Values 0 to 16 have their own case, and anything else goes to
     * default, but no value changes the result.
     */
    public final int kind;
    /**
     * The dialog whose behavior is changed. onShow reads this field rather than the interface it
     * is handed.
     */
    public final BottomSheetDialog dialog;

    public ShowBottomSheetListener(BottomSheetDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Every branch, default included, calls setState(3) and then setSkipCollapsed(true), so any kind value,
        // in range or not, acts the same. Branches that call getBehavior twice rely on it
        // returning the same behavior each time.
        switch (this.kind) {
            case 0: {
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                BottomSheetBehavior behavior = this.dialog.getBehavior();
                // 3 is BottomSheetBehavior.STATE_EXPANDED, so the sheet opens at full height
                // instead of stopping at its peek height.
                behavior.setState(3);
                // With skipCollapsed set, a hideable sheet dragged down from expanded goes
                // straight to hidden instead of settling at the collapsed peek height.
                behavior.setSkipCollapsed(true);
                break;
            }
            case 1: {
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                BottomSheetBehavior behavior = this.dialog.getBehavior();
                behavior.setState(3);
                behavior.setSkipCollapsed(true);
                break;
            }
            case 2: {
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                BottomSheetBehavior behavior = this.dialog.getBehavior();
                behavior.setState(3);
                behavior.setSkipCollapsed(true);
                break;
            }
            case 3: {
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                BottomSheetBehavior behavior = this.dialog.getBehavior();
                behavior.setState(3);
                behavior.setSkipCollapsed(true);
                break;
            }
            case 4: {
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                // Same two calls as the other cases, each made on a freshly fetched behavior.
                this.dialog.getBehavior().setState(3);
                this.dialog.getBehavior().setSkipCollapsed(true);
                break;
            }
            case 5: {
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                BottomSheetBehavior behavior = this.dialog.getBehavior();
                behavior.setState(3);
                behavior.setSkipCollapsed(true);
                break;
            }
            case 6: {
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                this.dialog.getBehavior().setState(3);
                this.dialog.getBehavior().setSkipCollapsed(true);
                break;
            }
            case 7: {
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                BottomSheetBehavior behavior = this.dialog.getBehavior();
                behavior.setState(3);
                behavior.setSkipCollapsed(true);
                break;
            }
            case 8: {
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                BottomSheetBehavior behavior = this.dialog.getBehavior();
                behavior.setState(3);
                behavior.setSkipCollapsed(true);
                break;
            }
            case 9: {
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                BottomSheetBehavior behavior = this.dialog.getBehavior();
                behavior.setState(3);
                behavior.setSkipCollapsed(true);
                break;
            }
            case 10: {
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                BottomSheetBehavior behavior = this.dialog.getBehavior();
                behavior.setState(3);
                behavior.setSkipCollapsed(true);
                break;
            }
            case 11: {
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                BottomSheetBehavior behavior = this.dialog.getBehavior();
                behavior.setState(3);
                behavior.setSkipCollapsed(true);
                break;
            }
            case 12: {
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                BottomSheetBehavior behavior = this.dialog.getBehavior();
                behavior.setState(3);
                behavior.setSkipCollapsed(true);
                break;
            }
            case 13: {
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                BottomSheetBehavior behavior = this.dialog.getBehavior();
                behavior.setState(3);
                behavior.setSkipCollapsed(true);
                break;
            }
            case 14: {
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                BottomSheetBehavior behavior = this.dialog.getBehavior();
                behavior.setState(3);
                behavior.setSkipCollapsed(true);
                break;
            }
            case 15: {
                // No interpolator constant is read here, and the effect on the sheet is the same
                // as in the cases above.
                this.dialog.getBehavior().setState(3);
                this.dialog.getBehavior().setSkipCollapsed(true);
                break;
            }
            case 16: {
                BottomSheetBehavior behavior = this.dialog.getBehavior();
                behavior.setState(3);
                behavior.setSkipCollapsed(true);
                break;
            }
            default: {
                // Negative kinds and kinds above 16 arrive here and expand the sheet just like the
                // listed cases.
                this.dialog.getBehavior().setState(3);
                this.dialog.getBehavior().setSkipCollapsed(true);
                break;
            }
        }
    }
}
