/*
 * Extends the insets wrapper with the system-gesture, mandatory-gesture and tappable-element
 * insets read from the platform WindowInsets. Each getter converts its platform value to Insets2
 * on the first call and reuses that result afterwards. inset asks the platform WindowInsets for
 * the reduced insets and wraps the result in a new WindowInsetsCompat without a view.
 */
package unnamed;

import android.view.WindowInsets;

public class WindowInsetsCompatApi30 extends CutoutWindowInsets {
    public Insets2 cachedSystemGestureInsets = null;
    public Insets2 cachedMandatorySystemGestureInsets = null;
    public Insets2 cachedTappableElementInsets = null;

    public WindowInsetsCompatApi30(WindowInsetsCompat windowInsetsCompat, WindowInsets windowInsets) {
        super(windowInsetsCompat, windowInsets);
    }

    @Override
    public Insets2 getMandatorySystemGestureInsets() {
        // A null field means not yet converted; after the first call the stored value is returned,
        // and the platform insets behind it do not change.
        if (cachedMandatorySystemGestureInsets == null) {
            cachedMandatorySystemGestureInsets =
                    Insets2.toCompatInsets(mPlatformInsets.getMandatorySystemGestureInsets());
        }
        return cachedMandatorySystemGestureInsets;
    }

    @Override
    public Insets2 getSystemGestureInsets() {
        if (cachedSystemGestureInsets == null) {
            cachedSystemGestureInsets = Insets2.toCompatInsets(mPlatformInsets.getSystemGestureInsets());
        }
        return cachedSystemGestureInsets;
    }

    @Override
    public Insets2 getTappableElementInsets() {
        if (cachedTappableElementInsets == null) {
            cachedTappableElementInsets = Insets2.toCompatInsets(mPlatformInsets.getTappableElementInsets());
        }
        return cachedTappableElementInsets;
    }

    @Override
    public WindowInsetsCompat inset(
            int left, int top, int right, int bottom) {
        return WindowInsetsCompat.toWindowInsetsCompat(
                mPlatformInsets.inset(left, top, right, bottom),
                null);
    }
}
