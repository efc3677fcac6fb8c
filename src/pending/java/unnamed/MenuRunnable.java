/*
 * Runs one of two deferred UI actions, chosen by which constructor was used. The constructor sets
 * variant and packs its four arguments into untyped fields that run casts back. Variant 0 first
 * collapses the positioned item's second part when an item was given, then opens the menu entry's
 * submenu through the presenter if the entry is enabled and has one. Variant 1 applies an insets
 * animation to a view and then starts the animator.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class MenuRunnable implements Runnable {
    public final int variant;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * This constructor stores the source in fourth and the item in first, the layout that case 0
     * of run reads back.
     */
    public MenuRunnable(SuspendSource sourceKey, PositionedItem preCluster, MenuEntry menuItem, MenuPresenter presenter) {
        this.variant = 0;
        this.fourth = sourceKey;
        this.first = preCluster;
        this.second = menuItem;
        this.third = presenter;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0: {
                SubMenuHost host = (SubMenuHost) ((SuspendSource) this.fourth).host;
                MenuEntry menuItem = (MenuEntry) this.second;
                PositionedItem preCluster = (PositionedItem) this.first;
                if (preCluster != null) {
                    // dispatching is true on the host only while collapse runs and is reset right
                    // after it.
                    host.dispatching = true;
                    preCluster.second.collapse(false);
                    host.dispatching = false;
                }
                if (menuItem.isEnabled() && menuItem.hasSubMenu()) {
                    ((MenuPresenter) this.third).openSubMenu(menuItem, null, 4);
                }
                return;
            }
            default:
                // The animation is applied to the view before the animator is started.
                InsetsHelper.applyAnimation((View) this.first, (InsetsAnimationHolder) this.second, (MultiHolder) this.third);
                ((ValueAnimator) this.fourth).start();
                return;
        }
    }

    public MenuRunnable(View view, InsetsAnimationHolder animation, MultiHolder holder, ValueAnimator animator) {
        this.variant = 1;
        this.first = view;
        this.second = animation;
        this.third = holder;
        this.fourth = animator;
    }
}
