package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for owner.execute. result keeps the value it was resumed with until execute runs
 * again.
 * Built with a MultiHolder instead, it is the frame of holder.runSuspend; owner is then null.
 */
public final class ResumeContinuation extends ContinuationImpl {
    public GuardedStep step;
    public int state;
    public Object result;
    public final MultiHolder holder;
    public int label;
    public final CoroutineOwner owner;

    public ResumeContinuation(MultiHolder holder, Continuation completion) {
        super(completion);
        this.holder = holder;
        this.owner = null;
    }

    public ResumeContinuation(CoroutineOwner coroutineOwner, Continuation completion) {
        super(completion);
        this.owner = coroutineOwner;
        this.holder = null;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        if (this.owner != null) {
            // Flag the continuation as resumed before re-entering the suspending call
            this.label |= Integer.MIN_VALUE;
            return this.owner.execute(null, this);
        }
        // Sets the sign bit of state to mark a resume, then re-enters holder.runSuspend with this
        // continuation.
        this.state |= Integer.MIN_VALUE;
        return this.holder.runSuspend(null, this);
    }
}
