/*
 * When the animation it listens to ends, builds a 150 ms SwipeRefreshAnimation of kind 1 and
 * stores it in the layout's D. It then clears the listener and the current animation of the
 * layout's v and starts the new animation on that view.
 */
package unnamed;

import android.view.animation.Animation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class ResetAnimationListener implements Animation.AnimationListener {
  public final SwipeRefreshLayout swipeRefreshLayout;

  public ResetAnimationListener(SwipeRefreshLayout swipeRefreshLayout) {
    super();
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    final SwipeRefreshAnimation ani = new SwipeRefreshAnimation(swipeRefreshLayout, 1);
    this.swipeRefreshLayout.D = ani;
    ani.setDuration(150L);
    AnimatedImageView circleView = this.swipeRefreshLayout.v;
    circleView.listener = null;
    circleView.clearAnimation();
    this.swipeRefreshLayout.v.startAnimation(this.swipeRefreshLayout.D);
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {}

  @Override
  public final void onAnimationStart(Animation animation) {}
}
