/*
 * Holds the saved state of one suspended planSteps call on a PagePlanner and resumes it.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendingContinuation extends ContinuationImpl {
   public String L$0;
   public PlanStep L$1;
   public int label;
   public Object result;
   public final PagePlanner owner;

   public SuspendingContinuation(PagePlanner owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      int label = this.label;
      // The sign bit of label marks a resumption, and with null arguments the saved fields serve
      // as inputs.
      label |= Integer.MIN_VALUE;
      this.label = label;
      return this.owner.planSteps((String)null, (Priority)null, this);
   }
}
