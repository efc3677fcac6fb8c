package unnamed;

import android.content.DialogInterface;
import android.view.animation.PathInterpolator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.kh.browser.MainActivity;

public final class BottomSheetShowListener implements DialogInterface.OnShowListener
{
    public final AccountCallback callback;

    public BottomSheetShowListener(AccountCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        PathInterpolator pathInterpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
        BottomSheetBehavior behavior = callback.getBehavior();
        // State 3 is BottomSheetBehavior.STATE_EXPANDED. With skipCollapsed set, the sheet hides
        // without stopping at the collapsed state.
        behavior.setState(3);
        behavior.skipCollapsed = true;
    }
}
