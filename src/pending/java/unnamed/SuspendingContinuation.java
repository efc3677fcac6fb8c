package unnamed;

public final class SuspendingContinuation extends Continuation2 {
   public String L$0;
   public PlanStep L$1;
   public int label;
   public Object result;
   public final PagePlanner owner;

   public SuspendingContinuation(PagePlanner owner, Continuation2 completion) {
      super(completion);
      this.owner = owner;
   }

   /**
    * Stores the result and sets the sign bit of label, so planSteps resumes from the state saved
    * here instead of starting over.
    */
   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      int label = this.label;
      label |= Integer.MIN_VALUE;
      this.label = label;
      return this.owner.planSteps((String)null, (String)null, this);
   }
}
