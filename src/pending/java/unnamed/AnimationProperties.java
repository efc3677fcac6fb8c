/*
 * Creates animation property descriptors once, when the class is first loaded.
 */
package unnamed;

import android.graphics.Rect;

public abstract class AnimationProperties {
    public static final PropertyCompat translationAlphaProperty;

    static {
        // Only the Float property is kept in a field; the Rect property is constructed but not
        // stored.
        translationAlphaProperty = new PropertyCompat(Float.class, "translationAlpha", 9);
        new PropertyCompat(Rect.class, "clipBounds", 10);
    }
}
