/*
 * Pairs an activity-result callback with the contract that produces its result, so both can be
 * stored and passed together.
 */
package unnamed;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContract;

public final class CallbackPair {
   public final ActivityResultCallback key;
   public final ActivityResultContract handler;

   public CallbackPair(ActivityResultCallback key, ActivityResultContract handler) {
      this.key = key;
      this.handler = handler;
   }
}
