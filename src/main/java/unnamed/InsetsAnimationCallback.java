/*
 * Base for window-inset animation callbacks. Subclasses must supply onApply and onEnd, while
 * onStart does nothing and onProgress passes the bounds back unchanged.
 */
package unnamed;

import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsAnimationCompat.BoundsCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.List;

public abstract class InsetsAnimationCallback {
   public WindowInsetsCompat animationState;
   public final int dispatchMode;

   /**
    * The dispatch mode is fixed at construction, and animationState starts as null.
    */
   public InsetsAnimationCallback(int dispatchMode) {
      this.dispatchMode = dispatchMode;
   }

   public abstract WindowInsetsCompat onApply(WindowInsetsCompat insets, List runningAnimations);

   public void onStart(WindowInsetsAnimationCompat animation) {
   }

   public BoundsCompat onProgress(WindowInsetsAnimationCompat animation, BoundsCompat bounds) {
      return bounds;
   }

   public abstract void onEnd(WindowInsetsAnimationCompat animation);
}
