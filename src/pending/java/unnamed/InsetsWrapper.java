/*
 * Adapts platform WindowInsets to the inset abstraction. The consume calls delegate to the
 * platform insets and wrap the outcome in a new snapshot, while stable insets are read from the
 * platform once and then cached.
 */
package unnamed;

import android.view.WindowInsets;

public abstract class InsetsWrapper extends BaseInsetsImpl {
    public Insets2 cachedStableInsets = null;

    public InsetsWrapper(InsetsSnapshot insetsSnapshot, WindowInsets windowInsets) {
        super(insetsSnapshot, windowInsets);
    }

    @Override
    public InsetsSnapshot consumeStableInsets() {
        return InsetsSnapshot.wrap(this.platformInsets.consumeStableInsets(), null);
    }

    @Override
    public InsetsSnapshot consumeSystemWindowInsets() {
        return InsetsSnapshot.wrap(this.platformInsets.consumeSystemWindowInsets(), null);
    }

    @Override
    public final Insets2 getStableInsets() {
        InsetsWrapper self;
        Insets2 cachedStableInsets2 = this.cachedStableInsets;
        // On the first call this builds Insets2 from the four stable edges (left, top, right,
        // bottom) and stores it. Later calls return that same object without reading the platform
        // insets again.
        if (cachedStableInsets2 == null) {
            WindowInsets platform = this.platformInsets;
            self = this;
            Insets2 insets = Insets2.of(platform.getStableInsetLeft(), platform.getStableInsetTop(), platform.getStableInsetRight(), platform.getStableInsetBottom());
            cachedStableInsets2 = insets;
            self.cachedStableInsets = cachedStableInsets2;
        }
        return cachedStableInsets2;
    }

    @Override
    public boolean isConsumed() {
        return this.platformInsets.isConsumed();
    }
}
