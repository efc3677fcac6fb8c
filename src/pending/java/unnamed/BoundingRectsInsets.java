/*
 * Answers bounding-rect queries from displayCutout after converting the type argument with
 * DisplayCutoutMode.toPlatformMode. invalidateBoundingRects has an empty body, so calling it
 * changes nothing.
 */
package unnamed;

import android.graphics.Rect;
import android.view.WindowInsets;

import java.util.List;

public final class BoundingRectsInsets extends WindowInsetsCompatApi302 {
    public BoundingRectsInsets(WindowInsetsCompat windowInsetsCompat, WindowInsets windowInsets) {
        super(windowInsetsCompat, windowInsets);
    }

    @Override
    public List<Rect> getInsets(int i) {
        return displayCutout.getBoundingRects(DisplayCutoutMode.toPlatformMode(i));
    }

    @Override
    public List<Rect> getInsetsIgnoringVisibility(int i) {
        return displayCutout.getBoundingRectsIgnoringVisibility(DisplayCutoutMode.toPlatformMode(i));
    }

    @Override
    public void invalidateBoundingRects() {
    }
}
