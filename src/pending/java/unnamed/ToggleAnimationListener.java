/*
 * Animator callback for a scrollbar's show and hide animation that records the final state in the
 * controller. A cancelled run is ignored when it ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class ToggleAnimationListener extends AnimatorListenerAdapter {
   public boolean cancelled = false;
   public final ScrollbarController host;

   public ToggleAnimationListener(ScrollbarController host) {
      this.host = host;
   }

   @Override
   public final void onAnimationCancel(Animator animator) {
      // Android calls onAnimationEnd after onAnimationCancel, so this flag tells the next end call
      // to skip the state update.
      this.cancelled = true;
   }

   @Override
   public final void onAnimationEnd(Animator animator) {
      if (this.cancelled) {
         // Resetting the flag lets the next run of the same animator be handled normally.
         this.cancelled = false;
      } else {
         ScrollbarController host = this.host;
         float value = ((Float)host.animator.getAnimatedValue()).floatValue();
         // Ending at exactly 0 means fully hidden: state 0 and setState(0). Any other final value
         // leaves state 2 and redraws the host view.
         if (value == 0.0F) {
            host.animationState = 0;
            host.setState(0);
         } else {
            host.animationState = 2;
            host.hostView.invalidate();
         }
      }
   }
}
