package unnamed;

import java.util.List;

/**
 * onStart and onProgress default to doing nothing, and onProgress returns bounds unchanged.
 * Subclasses must implement onApply and onEnd.
 */
public abstract class InsetsAnimationCallback {
   public WindowInsetsCompat animationState;
   public final int dispatchMode;

   public InsetsAnimationCallback(int dispatchMode) {
      this.dispatchMode = dispatchMode;
   }

   public abstract WindowInsetsCompat onApply(WindowInsetsCompat insets, List runningAnimations);

   public void onStart(InsetsAnimationHolder animation) {
   }

   public MultiHolder onProgress(InsetsAnimationHolder animation, MultiHolder bounds) {
      return bounds;
   }

   public abstract void onEnd(InsetsAnimationHolder animation);
}
