/*
 * Adds display-cutout support to an InsetsWrapper by delegating to the wrapped platform
 * WindowInsets. Consuming the cutout returns a new compat wrapper around the platform result, and
 * the cutout itself is converted through CutoutCompat.of. Two instances are equal when their
 * platform, root and visible insets all match.
 */
package unnamed;

import android.view.WindowInsets;

import java.util.Objects;

public abstract class CutoutWindowInsets extends InsetsWrapper {
    public CutoutWindowInsets(WindowInsetsCompat compat, WindowInsets insets) {
        super(compat, insets);
    }

    @Override
    public WindowInsetsCompat consumeDisplayCutout() {
        return WindowInsetsCompat.toWindowInsetsCompat(this.platformInsets.consumeDisplayCutout(), null);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CutoutWindowInsets)) {
            return false;
        }
        InsetsHelper cutoutInsets = (CutoutWindowInsets) obj;
        return Objects.equals(this.platformInsets, cutoutInsets.platformInsets) && Objects.equals(this.rootInsets, cutoutInsets.rootInsets) && InsetsHelper.equalsCompat(this.visibleInsets, cutoutInsets.visibleInsets);
    }

    @Override
    public CutoutCompat getDisplayCutout() {
        return CutoutCompat.of(this.platformInsets.getDisplayCutout());
    }

    @Override
    public int hashCode() {
        // Hashes only platformInsets. This stays consistent with equals, because equal objects
        // always have equal platformInsets.
        return this.platformInsets.hashCode();
    }
}
