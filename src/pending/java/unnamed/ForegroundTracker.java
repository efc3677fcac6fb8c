/*
 * Process-wide activity callbacks that, together with ForegroundTrackerCallbacks, keep the resumed
 * and started counts in a shared ForegroundOwner and drive its lifecycle registry. Before each
 * activity is created, it gets its own ForegroundTrackerCallbacks, which counts resumes and
 * starts; this class counts pauses and stops.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public final class ForegroundTracker extends ActivityLifecycleAdapter {
   final ForegroundOwner owner;

   public ForegroundTracker(ForegroundOwner owner) {
      super();
      this.owner = owner;
   }

   @Override
   public void onActivityCreated(Activity activity, Bundle savedState) {
      activity.getClass();
   }

   @Override
   public void onActivityPaused(Activity activity) {
      activity.getClass();
      ForegroundOwner foreground = this.owner;
      int resumed = foreground.resumedCount;
      resumed--;
      foreground.resumedCount = resumed;
      // When the last resumed activity pauses, the pause is posted with a 700 ms delay, so a quick
      // switch to another activity can cancel it before it runs.
      if (resumed == 0) {
         Handler handler = foreground.handler;
         handler.getClass();
         handler.postDelayed(foreground.delayedPauseRunnable, 700L);
      }
   }

   @Override
   public void onActivityPreCreated(Activity activity, Bundle savedState) {
      activity.getClass();
      ForegroundTrackerCallbacks callbacks = new ForegroundTrackerCallbacks(this.owner);
      activity.registerActivityLifecycleCallbacks(callbacks);
   }

   @Override
   public void onActivityStopped(Activity activity) {
      activity.getClass();
      ForegroundOwner foreground = this.owner;
      int started = foreground.startedCount;
      --started;
      foreground.startedCount = started;
      // ON_STOP is sent only once the pause has been sent; stopSent then lets the next first start
      // send ON_START.
      if (started == 0 && foreground.pauseSent) {
         LifecycleEvent event = LifecycleEvent.ON_STOP;
         foreground.registry.handleLifecycleEvent(event);
         foreground.stopSent = true;
      }
   }
}
