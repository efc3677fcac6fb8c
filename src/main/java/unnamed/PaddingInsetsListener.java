/*
 * Re-applies a view's padding whenever window insets arrive, as the base padding captured at
 * construction plus the current insets.
 */
package unnamed;

import android.view.View;
import android.view.animation.PathInterpolator;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.kh.browser.MainActivity;

public final class PaddingInsetsListener implements InsetsApplier {
    public final View view;
    public final int paddingLeft;
    public final int paddingTop;
    public final int paddingRight;
    public final int paddingBottom;

    public PaddingInsetsListener(View view, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.view = view;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }

    @Override
    public final WindowInsetsCompat onApplyInsets(View v, WindowInsetsCompat insets) {
        PathInterpolator interpolator = MainActivity.DEFAULT_INTERPOLATOR;
        // Calling getClass() throws NullPointerException when v is null.
        v.getClass();
        Insets f = insets.getInsets(519);
        f.getClass();
        // Adding to the stored base rather than the current padding keeps passes from adding up:
        // with paddingTop 16, a top inset of 24 gives 40, and a later pass with an inset of 0
        // gives 16 again.
        this.view.setPadding(this.paddingLeft + f.left, this.paddingTop + f.top, this.paddingRight + f.right, this.paddingBottom + f.bottom);
        // The insets are returned unconsumed, so other listeners and child views still see them.
        return insets;
    }
}
