/*
 * Picks an insets-animation implementation by API level. From API 30 a platform insets animation
 * is wrapped; below that a LegacyProgressAnimation with the same mask, interpolator and duration
 * is used. setAnimationCallback makes the same split when attaching a callback to a view.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.animation.Interpolator;

public final class InsetsAnimationHolder {
   public ProgressAnimation impl;

   public InsetsAnimationHolder(int typeMask, Interpolator interpolator, long durationMillis) {
      if (Build.VERSION.SDK_INT >= 30) {
         this.impl = new WrappedInsetsAnimation(AutofillHelper.createInsetsAnimation(typeMask, interpolator, durationMillis));
      } else {
         this.impl = new LegacyProgressAnimation(typeMask, interpolator, durationMillis);
      }

   }

   public static void setAnimationCallback(View view, InsetsAnimationCallback callback) {
      if (Build.VERSION.SDK_INT >= 30) {
         view.setWindowInsetsAnimationCallback(new WrappedAnimationCallback(callback));
      } else {
         LegacyProgressAnimation.install(view, callback);
      }

   }
}
