/*
 * When the bottom sheet dialog appears, expands its sheet fully and sets skipCollapsed, so a
 * downward drag hides it instead of stopping at the collapsed height.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.animation.PathInterpolator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.kh.browser.MainActivity;

public final class BottomSheetShowListener implements DialogInterface.OnShowListener
{
    public final BottomSheetDialog callback;

    public BottomSheetShowListener(BottomSheetDialog callback) {
        this.callback = callback;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        PathInterpolator pathInterpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
        BottomSheetBehavior behavior = callback.getBehavior();
        // 3 is BottomSheetBehavior.STATE_EXPANDED.
        behavior.setState(3);
        behavior.setSkipCollapsed(true);
    }
}
