/*
 * An animator listener whose type picks its behavior. When an animation ends, type 1 resets its
 * owner and then passes the owner's target to the end callback if one is set. On each repeat, type
 * 0 advances the owner's sequence index and records that a repeat happened. Every other event only
 * calls the adapter's default.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimationEndListener extends AnimatorListenerAdapter {
   public final AnimationOwner owner;
   public final int type;

   public AnimationEndListener(AnimationOwner owner, int type) {
      this.type = type;
      this.owner = owner;
   }

   @Override
   public void onAnimationEnd(Animator animator) {
      int type = this.type;
      AnimationOwner owner;
      EndCallback callback;
      switch (type) {
         case 0:
         default:
            super.onAnimationEnd(animator);
            break;
         case 1:
            super.onAnimationEnd(animator);
            owner = this.owner;
            owner.reset();
            callback = owner.endCallback;
            if (callback != null) {
               callback.onEnd((AnimationTarget)owner.target);
            }
      }

   }

   @Override
   public void onAnimationRepeat(Animator animator) {
      switch (this.type) {
         case 0:
            super.onAnimationRepeat(animator);
            AnimationOwner owner = this.owner;
            // The index wraps around the entries array, so with 3 entries it runs 0, 1, 2, 0.
            owner.currentIndex = (owner.currentIndex + 1) % owner.sequence.entries.length;
            owner.repeated = true;
            break;
         default:
            super.onAnimationRepeat(animator);
      }

   }
}
