/*
 * Coordinator behavior that lays its child out normally, then keeps a helper recording the child's
 * laid-out top and left edges.
 */
package unnamed;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class ViewOffsetBehavior extends CoordinatorBehavior {
    public ViewOffsetHelper offsetHelper;

    public ViewOffsetBehavior() {
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout coordinatorLayout, View view, int layoutDirection) {
        // Layout runs first so the recorded top and left come from the fresh position; subclasses
        // can change it by overriding layoutChildView.
        layoutChildView(coordinatorLayout, view, layoutDirection);

        // The helper is created on the first layout and reused afterwards, bound to the view
        // passed that first time.
        if (offsetHelper == null) {
            offsetHelper = new ViewOffsetHelper(view);
        }
        View helperView = (View) offsetHelper.view;
        offsetHelper.layoutTop = helperView.getTop();
        offsetHelper.layoutLeft = helperView.getLeft();

        // Now offset, if we need to
        View offsetView = (View) offsetHelper.view;
        offsetView.offsetTopAndBottom(0 - (offsetView.getTop() - offsetHelper.layoutTop));
        offsetView.offsetLeftAndRight(0 - (offsetView.getLeft() - offsetHelper.layoutLeft));

        return true;
    }

    public void layoutChildView(CoordinatorLayout coordinatorLayout, View view, int layoutDirection) {
        coordinatorLayout.onLayoutChild(view, layoutDirection);
    }
}
