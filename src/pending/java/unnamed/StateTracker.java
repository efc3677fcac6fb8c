package unnamed;

public final class StateTracker {
   public LifecycleState currentState;
   public LifecycleEventObserver delegate;

   /**
    * While the delegate runs, currentState holds the lower of the old and target states. It
    * becomes the target state only afterwards.
    */
   public final void dispatchEvent(LifecycleSource owner, LifecycleEvent event) {
      LifecycleState nextState = event.getTargetState();
      LifecycleState current = this.currentState;
      current.getClass();
      if (nextState.compareTo(current) < 0) {
         current = nextState;
      }

      this.currentState = current;
      this.delegate.onStateChanged(owner, event);
      this.currentState = nextState;
   }
}
