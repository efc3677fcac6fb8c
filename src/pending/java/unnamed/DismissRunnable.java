/*
 * A frame callback that keeps a swipe-dismiss settle animation running. Once the animation stops,
 * it reports the view as hidden if dismissal was requested.
 */
package unnamed;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

public final class DismissRunnable implements Runnable {
    public final SwipeDismissBehavior behavior;
    public final boolean dismiss;
    public final View view;

    public DismissRunnable(SwipeDismissBehavior behavior, View view, boolean dismiss) {
        this.behavior = behavior;
        this.view = view;
        this.dismiss = dismiss;
    }

    @Override
    public final void run() {
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        AnimationState animationState = swipeDismissBehavior.a;
        View view = this.view;
        // While continueSettling reports motion, the runnable reposts itself for the next
        // animation frame. The listener runs only after settling ends, and only when dismiss is
        // true.
        if (animationState != null && animationState.continueSettling()) {
            view.postOnAnimation(this);
        } else if (this.dismiss) {
            InsetsListener dismissListener = swipeDismissBehavior.b;
            if (dismissListener != null) {
                dismissListener.onHide(view);
            }
        }
    }
}
