/*
 * Keeps the status bar icons readable while a bottom sheet slides under the status bar area. The
 * constructor decides once whether the sheet's background is light, using the shape fill or
 * background tint, or failing those a plain color background. Each show, hide and state change
 * calls updateStatusBarAppearance. When the sheet's top is above the top inset, that method sets
 * the status bar appearance to match the sheet and pads the sheet down by the overlap. Otherwise
 * it restores the window's original appearance and clears the padding. Without a window from
 * setWindow, only the padding changes.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ColorStateListDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.Window;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class LightStatusBarCallback extends BottomSheetStateCallback {
    public final WindowInsetsSnapshot insetProvider;
    /**
     * Null when no single color could be read from the sheet, in which case
     * updateStatusBarAppearance falls back to defaultLightStatus.
     */
    public final Boolean backgroundIsLight;
    /**
     * The window's own light-status-bar setting, read in setWindow and restored once the sheet
     * moves below the inset.
     */
    public boolean defaultLightStatus;
    public Window window;
    
    public LightStatusBarCallback(View view, WindowInsetsSnapshot insetProvider) {
        super();
        this.insetProvider = insetProvider;
        // When this drawable is non-null, its fill color is used and the view's background tint
        // list is ignored.
        ShapeBackgroundDrawable shapeDrawable = BottomSheetBehavior.B(view).j;
        ColorStateList tint = (shapeDrawable != null) ? shapeDrawable.drawableState.fillColor : view.getBackgroundTintList();
        if (tint != null) 
        {
            // Only the default color of the list is judged, so colors for specific states do not
            // affect the result.
            this.backgroundIsLight = LifecycleScopes.isLightColor(tint.getDefaultColor());
        } else {
            Drawable backgroundDrawable = view.getBackground();
            ColorStateList backgroundColors;
            if (backgroundDrawable instanceof ColorDrawable) 
            {
                ColorDrawable colorDrawable = (ColorDrawable)backgroundDrawable;
                backgroundColors = ColorStateList.valueOf(colorDrawable.getColor());
            } else if (backgroundDrawable instanceof ColorStateListDrawable) 
            {
                ColorStateListDrawable stateListDrawable = (ColorStateListDrawable)backgroundDrawable;
                backgroundColors = stateListDrawable.getColorStateList();
            } else 
            {
                // Other drawable types yield no single color, so lightness stays undecided.
                backgroundColors = null;
            }

            Integer defaultColor;
            if (backgroundColors != null) 
            {
                defaultColor = Integer.valueOf(backgroundColors.getDefaultColor());
            } else 
            {
                defaultColor = null;
            }

            if (defaultColor != null) 
            {
                this.backgroundIsLight = LifecycleScopes.isLightColor(defaultColor);
            } else 
            {
                this.backgroundIsLight = null;
            }

        }

    }
    
    @Override
    public final void onViewHidden(View bottomSheet) {
        this.updateStatusBarAppearance(bottomSheet);
    }
    
    @Override
    public final void onStateChanged(View bottomSheet, int newState) {
        this.updateStatusBarAppearance(bottomSheet);
    }
    
    @Override
    public final void onViewShown(View bottomSheet) {
        this.updateStatusBarAppearance(bottomSheet);
    }
    
    public final void updateStatusBarAppearance(View bottomSheet) {
        int top = bottomSheet.getTop();
        WindowInsetsSnapshot insets = this.insetProvider;
        // For example, with a top inset of 80 and the sheet at top 30, the sheet overlaps the
        // status bar by 50. The bar then follows the sheet's color, and the top padding becomes 80
        // - 30 = 50 so content stays below the bar.
        if (top < insets.getTop()) {
            Window currentWindow = this.window;
            if (currentWindow != null) {
                Boolean lightFlag = this.backgroundIsLight;
                boolean isLightBackground;
                if (lightFlag == null) {
                    isLightBackground = this.defaultLightStatus;
                } else {
                    isLightBackground = lightFlag.booleanValue();
                }

                View decorView = currentWindow.getDecorView();
                InsetsControllerCompat controller = new InsetsControllerCompat(decorView);
                // The controller class and its integer argument are chosen by SDK level, with
                // different combinations for 35 and above, 30 to 34, and below 30.
                int sdk = Build.VERSION.SDK_INT;
                (sdk >= 35 ? new InsetsControllerModernImpl(currentWindow, controller, 1) : sdk >= 30 ? new InsetsControllerWindowImpl(currentWindow, controller, 1) : new InsetsControllerWindowImpl(currentWindow, controller, 0)).setAppearanceLightStatusBars(isLightBackground);
            }

            bottomSheet.setPadding(bottomSheet.getPaddingLeft(), insets.getTop() - bottomSheet.getTop(), bottomSheet.getPaddingRight(), bottomSheet.getPaddingBottom());
        } else if (bottomSheet.getTop() != 0) {
            Window currentWindow = this.window;
            if (currentWindow != null) {
                boolean lightStatus = this.defaultLightStatus;
                View decorView = currentWindow.getDecorView();
                InsetsControllerCompat controller = new InsetsControllerCompat(decorView);
                int sdk = Build.VERSION.SDK_INT;
                (sdk >= 35 ? new InsetsControllerModernImpl(currentWindow, controller, 1) : sdk >= 30 ? new InsetsControllerWindowImpl(currentWindow, controller, 1) : new InsetsControllerWindowImpl(currentWindow, controller, 0)).setAppearanceLightStatusBars(lightStatus);
            }

            bottomSheet.setPadding(bottomSheet.getPaddingLeft(), 0, bottomSheet.getPaddingRight(), bottomSheet.getPaddingBottom());
        }

    }
    
    public final void setWindow(Window window) {
        // Re-setting the same window does nothing, so the default is captured only when a
        // different window is attached.
        if (this.window != window) {
            this.window = window;
            // Passing null detaches the window but keeps the last captured default.
            if (window != null) {
                View decorView = window.getDecorView();
                this.defaultLightStatus = ((InsetsControllerImpl) new InsetsControllerCompat(window, decorView).impl).isAppearanceLightStatusBars();
            }

        }

    }
}
