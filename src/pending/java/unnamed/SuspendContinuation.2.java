package unnamed;

public final class SuspendContinuation extends Continuation2 {
   public Object itemValue;
   public int savedIndex;
   public Object savedValue;
   public int state;
   public final GuardedStep owner;

   public SuspendContinuation(GuardedStep owner, Continuation continuation) {
      super(continuation);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.itemValue = result;
      // Sets the sign bit of state before handing this continuation back to owner.execute, with
      // the result stored in itemValue.
      this.state |= Integer.MIN_VALUE;
      return this.owner.execute((Object)null, this);
   }
}
