/*
 * Answers inset queries straight from the platform WindowInsets. Each type mask goes through
 * DisplayCutoutMode.toPlatform, and the returned insets are wrapped by Insets2.fromPlatform.
 * CONSUMED wraps the platform's WindowInsets.CONSUMED with no view, and setRootView ignores its
 * argument.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public class WindowInsetsCompatApi302
extends WindowInsetsCompatBase {
    public static final WindowInsetsCompat CONSUMED = WindowInsetsCompat.toWindowInsetsCompat(WindowInsets.CONSUMED, null);

    public WindowInsetsCompatApi302(WindowInsetsCompat windowInsets, WindowInsets insets) {
        super(windowInsets, insets);
    }

    @Override
    public Insets2 getInsets(int typeMask) {
        return Insets2.fromPlatform(platformInsets.getInsets(DisplayCutoutMode.toPlatform(typeMask)));
    }

    @Override
    public Insets2 getInsetsIgnoringVisibility(int typeMask) {
        return Insets2.fromPlatform(platformInsets.getInsetsIgnoringVisibility(DisplayCutoutMode.toPlatform(typeMask)));
    }

    @Override
    public boolean isVisible(int typeMask) {
        return platformInsets.isVisible(DisplayCutoutMode.toPlatform(typeMask));
    }

    @Override
    public void setRootView(View rootView) {
    }
}
