/*
 * Forwards a lifecycle event to a delegate, reporting the lower of the old and target states while
 * the delegate runs.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class StateTracker {
   public Lifecycle.State currentState;
   public LifecycleEventObserver delegate;

   public final void dispatchEvent(LifecycleOwner owner, Lifecycle.Event event) {
      Lifecycle.State nextState = event.getTargetState();
      Lifecycle.State current = this.currentState;
      // currentState must be set before the first event, or this throws.
      current.getClass();
      // For example, CREATED to STARTED reports CREATED during the callback and STARTED
      // afterwards.
      if (nextState.compareTo(current) < 0) {
         current = nextState;
      }

      this.currentState = current;
      this.delegate.onStateChanged(owner, event);
      this.currentState = nextState;
   }
}
