/*
 * Per-activity callbacks, registered by ForegroundTracker, that count activities reaching the
 * resumed and started states in the shared ForegroundOwner.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;

public final class ForegroundTrackerCallbacks extends ActivityLifecycleAdapter {
   final ForegroundOwner owner;
   public ForegroundTrackerCallbacks(ForegroundOwner owner) {
      super();
      this.owner = owner;
   }

   @Override
   public void onActivityPostResumed(Activity activity) {
      activity.getClass();
      ForegroundOwner foreground = this.owner;
      int resumed = foreground.resumedCount;
      ++resumed;
      foreground.resumedCount = resumed;
      // Only the change from zero to one resumed activity acts. If the pause was already sent,
      // ON_RESUME follows; otherwise the pending delayed pause is cancelled, so no pause and
      // resume pair is emitted.
      if (resumed == 1) {
         if (foreground.pauseSent) {
            LifecycleEvent event = LifecycleEvent.ON_RESUME;
            foreground.registry.handleLifecycleEvent(event);
            foreground.pauseSent = false;
         } else {
            Handler handler = foreground.handler;
            handler.getClass();
            handler.removeCallbacks(foreground.delayedPauseRunnable);
         }
      }
   }

   @Override
   public void onActivityPostStarted(Activity activity) {
      activity.getClass();
      ForegroundOwner foreground = this.owner;
      int started = foreground.startedCount;
      ++started;
      foreground.startedCount = started;
      if (started == 1) {
         // ON_START is sent only if ON_STOP was sent before; a first start with no earlier stop
         // sends nothing.
         if (foreground.stopSent) {
            LifecycleEvent event = LifecycleEvent.ON_START;
            foreground.registry.handleLifecycleEvent(event);
            foreground.stopSent = false;
         }
      }
   }
}
