/*
 * Runs one of three UI actions on the activity, picked by the code given at construction: 0 shows
 * a fixed message, 1 enlarges the touch targets of the scanner layout's controls, and any other
 * code applies a layout change. For code 1, each control's hit rectangle is mapped into
 * root-layout coordinates and padded to at least 48dp per side. The padded rectangle is then
 * registered with a MultiTouchDelegate installed on the root layout, so taps landing just outside
 * a small control still reach it.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.kh.browser.MainActivity;

public final class ActivityTask implements Runnable {
    public final int action;
    public final MainActivity activity;

    public ActivityTask(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        int action = this.action;
        MainActivity mainActivity = this.activity;
        switch (action) {
            case 0:
                mainActivity.showMessage("\u5df2\u5728\u5f53\u524d\u52a8\u4f5c\u5b8c\u6210\u540e\u6682\u505c Agent");
                return;
            case 1: {
                ScannerLayoutBinding scannerLayoutBinding = mainActivity.binding;
                if (scannerLayoutBinding == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                FrameLayout rootLayout = scannerLayoutBinding.rootLayout;
                final MultiTouchDelegate rootTouchDelegate = new MultiTouchDelegate(rootLayout);
                // The minimum side of each padded rectangle, converted from 48dp to pixels for
                // this display.
                final int minTapSizePx = mainActivity.dpToPx(48);

                ScannerLayoutBinding scannerLayoutBinding2 = mainActivity.binding;
                if (scannerLayoutBinding2 == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                ImageView infoIcon = scannerLayoutBinding2.infoIcon;
                LinearLayout infoLayout = scannerLayoutBinding2.infoLayout;
                EditText searchInput = scannerLayoutBinding2.searchInput;
                ImageButton settingsButton = scannerLayoutBinding2.settingsButton;
                ImageButton galleryButton = scannerLayoutBinding2.galleryButton;
                ImageButton zoomOutButton = scannerLayoutBinding2.zoomOutButton;
                ImageButton clearButton = scannerLayoutBinding2.clearButton;
                FrameLayout bottomContainer = scannerLayoutBinding2.bottomContainer;
                View[] viewArr = new View[]{infoIcon, infoLayout, searchInput, settingsButton, galleryButton,
                        zoomOutButton, clearButton, bottomContainer, scannerLayoutBinding2.menuButton};
                for (View view : (Iterable<? extends View>) ArraysHelper.asList(viewArr)) {
                    Rect hitRect = new Rect();
                    view.getHitRect(hitRect);
                    ViewParent viewParent = view.getParent();
                    View parentView;
                    // getHitRect gives coordinates relative to the parent, so the rect is shifted
                    // into root coordinates; if the parent is not a View, no shift is applied.
                    if (viewParent instanceof View) {
                        parentView = (View) viewParent;
                    } else {
                        parentView = null;
                    }
                    if (parentView != null) {
                        rootLayout.offsetDescendantRectToMyCoords(parentView, hitRect);
                    }
                    // Grow the hit rect so it is at least minTapSizePx wide and high
                    int extraWidth = minTapSizePx - hitRect.width();
                    if (extraWidth < 0) {
                        extraWidth = 0;
                    }
                    // Rounding up keeps the grown side at least the minimum even when the
                    // shortfall is odd: width 31 gives extra 17, insetX 9, and the final width is
                    // 49. A control already 60px wide gets extra 0 and does not grow.
                    int insetX = (extraWidth + 1) / 2;
                    int extraHeight = minTapSizePx - hitRect.height();
                    if (extraHeight < 0) {
                        extraHeight = 0;
                    }
                    // Negative insets expand the rect on both sides, keeping it centred on the
                    // control.
                    hitRect.inset(-insetX, -((extraHeight + 1) / 2));
                    // A copy is stored, so the next loop pass cannot alter a registered rect.
                    rootTouchDelegate.delegates.add(new BitmapPair(new Rect(hitRect), view));
                }
                // Installs a new delegate in place of any earlier one, so running code 1 again
                // rebuilds every rect from the current view positions.
                rootLayout.setTouchDelegate(rootTouchDelegate);
                return;
            }
            default:
                mainActivity.applyLayoutChange();
                return;
        }
    }
}
