/*
 * Runs a rect of insets through View.computeSystemWindowInsets: the first rect goes in as the
 * system window insets and is overwritten with the insets left to pass on, while the second rect
 * receives the part this view consumes.
 */
package unnamed;

import android.graphics.Insets;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowInsets;

public abstract class WindowInsetsHelper3 {
    public static void applySystemWindowInsets(
            View view, Rect displayFrame, Rect insets) {
        Insets systemWindowInsets = view.computeSystemWindowInsets(
                        new WindowInsets.Builder()
                                .setSystemWindowInsets(Insets.of(displayFrame))
                                .build(),
                        insets)
                .getSystemWindowInsets();

        displayFrame.set(
                systemWindowInsets.left,
                systemWindowInsets.top,
                systemWindowInsets.right,
                systemWindowInsets.bottom
        );
    }
}
