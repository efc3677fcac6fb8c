package unnamed;

public final class CoroutineContinuation2 extends Continuation3 {
    public Object result;
    public int label;
    public final StateStore continuation;

    public CoroutineContinuation2(final StateStore continuation, final Continuation3 continuation2) {
        super(continuation2);
        this.continuation = continuation;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Setting the sign bit of label marks this continuation as resumed while leaving the low
        // state bits intact.
        this.label |= Integer.MIN_VALUE;
        // The result is handed to the state store, and its outcome (a value or suspension) is
        // returned to the caller.
        return this.continuation.enqueue(null, this);
    }
}
