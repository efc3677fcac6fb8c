/*
 * Collects requested bottom-sheet states into one post on the sheet view's next animation frame.
 */
package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.lang.ref.Reference;

public final class BottomSheetSlideHelper {
   public final DispatchRunnable updateRunnable;
   public final BottomSheetBehavior behavior;
   public int pendingState;
   public boolean scheduled;

   public BottomSheetSlideHelper(BottomSheetBehavior behavior) {
      this.behavior = behavior;
      this.updateRunnable = new DispatchRunnable(1, this);
   }

   public final void scheduleState(int state) {
      BottomSheetBehavior behavior = this.behavior;
      Reference reference = behavior.viewRef;
      // With no sheet view attached, the request is dropped rather than queued.
      if (reference != null && reference.get() != null) {
         this.pendingState = state;
         // While scheduled is true, later calls only overwrite pendingState, so the runnable sees
         // the last state requested.
         if (!this.scheduled) {
            ((View) behavior.viewRef.get()).postOnAnimation(this.updateRunnable);
            this.scheduled = true;
         }
      }
   }
}
