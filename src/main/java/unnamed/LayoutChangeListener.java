/*
 * Reacts to each layout of the observed view by reapplying window insets. When the size differs
 * from the previous bounds or from the width and height last saved in the activity's
 * pendingSelection and pendingScroll fields, it saves the new size, updates the toolbar layout and
 * posts a ViewRunnable to the root layout, which requires binding to be set.
 */
package unnamed;

import android.view.View;
import android.view.animation.PathInterpolator;

import com.kh.browser.MainActivity;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final MainActivity activity;
    public LayoutChangeListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        PathInterpolator pathInterpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
        int width = right - left;
        int height = bottom - top;
        boolean sizeChanged = (width == oldRight - oldLeft && height == oldBottom - oldTop) ? false : true;
        MainActivity activity = this.activity;
        activity.applyWindowInsets();
        // Example: old and new bounds both 1080×2000 but saved height 1800, so the size counts as
        // changed and the update still runs.
        if (sizeChanged || width != activity.pendingSelection || height != activity.pendingScroll) {
            activity.pendingSelection = width;
            activity.pendingScroll = height;
            activity.updateToolbarLayout();
            ScannerLayoutBinding scannerLayoutBinding = activity.binding;
            if (scannerLayoutBinding != null) {
                scannerLayoutBinding.rootLayout.post(new ViewRunnable(activity, 0));
            } else {
                ObjectUtils.throwUninitialized("binding");
                throw null;
            }
        }
    }
}
