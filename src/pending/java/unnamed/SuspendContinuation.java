package unnamed;

public final class SuspendContinuation extends Continuation2 {
   public ActionInvoker invoker;
   public int state;
   public Object result;
   public String name;
   public final SuspendOperation owner;

   public SuspendContinuation(SuspendOperation owner, Continuation2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the sign bit of state to mark a resume, then re-enters owner.execute with this
      // continuation.
      this.state |= Integer.MIN_VALUE;
      return this.owner.execute(null, null, this);
   }
}
