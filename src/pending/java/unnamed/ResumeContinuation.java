package unnamed;

public final class ResumeContinuation extends Continuation2 {
    public GuardedStep step;
    public int state;
    public Object result;
    public final MultiHolder holder;

    public ResumeContinuation(MultiHolder holder, Continuation completion) {
        super(completion);
        this.holder = holder;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of state to mark a resume, then re-enters holder.runSuspend with this
        // continuation.
        this.state |= Integer.MIN_VALUE;
        return this.holder.runSuspend(null, this);
    }
}
