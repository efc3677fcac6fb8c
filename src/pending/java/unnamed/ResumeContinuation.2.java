package unnamed;

/**
 * Continuation for owner.execute. result keeps the value it was resumed with until execute runs
 * again.
 */
public final class ResumeContinuation extends Continuation2 {
    public int label;
    public final CoroutineOwner owner;
    public Object result;

    public ResumeContinuation(CoroutineOwner coroutineOwner, to completion) {
        super(completion);
        this.owner = coroutineOwner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flag the continuation as resumed before re-entering the suspending call
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
