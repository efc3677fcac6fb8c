/*
 * The suspension frame for handler.handle: on resume it stores the value, sets the sign bit of
 * label to mark the resume, and calls handle again with this frame.
 */
package unnamed;

public final class ContinuationWrapper extends Continuation2 {
   public int savedValue;
   public int label;
   public Object result;
   public final SuspendHandler handler;

   public ContinuationWrapper(SuspendHandler handler, Continuation2 completion) {
      super(completion);
      this.handler = handler;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.handler.handle(this);
   }
}
