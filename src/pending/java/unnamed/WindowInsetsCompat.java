/*
 * Wrapper that keeps window insets in an impl chosen by SDK level and answers every query through
 * it. The platform constructor picks one of five impl classes by API level, and the no-argument
 * constructor uses a plain helper. equals and hashCode defer to the impl, and toWindowInsetsCompat
 * adds root-view data when the view is attached.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.Objects;
import java.util.WeakHashMap;

public final class WindowInsetsCompat {
    public final WindowInsetsHelper impl;
    public static WindowInsetsCompat CONSUMED;

    public WindowInsetsCompat() {
        this.impl = new WindowInsetsHelper(this);
    }

    public WindowInsetsCompat(WindowInsets windowInsets) {
        if (Build.VERSION.SDK_INT >= 35) {
            this.impl = new BoundingRectsInsets(this, windowInsets);
        } else if (Build.VERSION.SDK_INT >= 34) {
            this.impl = new WindowInsetsCompatApi302(this, windowInsets);
        } else if (Build.VERSION.SDK_INT >= 31) {
            this.impl = new WindowInsetsCompatBase(this, windowInsets);
        } else if (Build.VERSION.SDK_INT >= 30) {
            this.impl = new InsetsCompat30(this, windowInsets);
        } else {
            this.impl = new WindowInsetsCompatApi30(this, windowInsets);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof WindowInsetsCompat)) return false;
        WindowInsetsCompat other = (WindowInsetsCompat) obj;
        return Objects.equals(this.impl, other.impl);
    }

    /**
     * Each side getter reads one edge of the impl's system window insets.
     */
    public final int getBottom() {
        return this.impl.getSystemWindowInsets().bottom;
    }

    public final int getLeft() {
        return this.impl.getSystemWindowInsets().left;
    }

    public final int getRight() {
        return this.impl.getSystemWindowInsets().right;
    }

    public final int getTop() {
        return this.impl.getSystemWindowInsets().top;
    }

    @Override
    public final int hashCode() {
        WindowInsetsHelper impl = this.impl;
        return impl == null ? 0 : impl.hashCode();
    }

    public final WindowInsets toWindowInsets() {
        WindowInsetsHelper impl = this.impl;
        // For any impl that is not a PlatformInsetsImpl, the result is null.
        if (impl instanceof PlatformInsetsImpl) {
            return ((PlatformInsetsImpl) impl).insets;
        }
        return null;
    }

    static {
        // CONSUMED is fixed once at class load, from the impl family for the running API level: 34
        // and up, 30 to 33, or older.
        if (Build.VERSION.SDK_INT >= 34) {
            CONSUMED = WindowInsetsCompatApi302.consumedInsetsApi34;
        } else if (Build.VERSION.SDK_INT >= 30) {
            CONSUMED = InsetsCompat30.consumedInsets;
        } else {
            CONSUMED = WindowInsetsHelper.consumedBase;
        }
    }

    public static WindowInsetsCompat toWindowInsetsCompat(WindowInsets windowInsets, View view) {
        // requireNonNull makes a null platform insets fail at once with a NullPointerException.
        WindowInsetsCompat result = new WindowInsetsCompat(Objects.requireNonNull(windowInsets));
        // A detached or null view gets insets with no root data. For an attached view, the root
        // insets and root view are set before finishSetup, and the system UI visibility after it.
        if (view != null && view.isAttachedToWindow()) {
            WeakHashMap viewMap = ViewCompatRegistry.viewMap;
            result.impl.setRootWindowInsets(RootInsetsLookup.getRootWindowInsets(view));
            View rootView = view.getRootView();
            result.impl.copyRootViewBounds(rootView);
            result.impl.setRootView(rootView);
            result.impl.finishSetup();
            result.impl.setSystemUiVisibility(view.getWindowSystemUiVisibility());
        }
        return result;
    }
}
