/*
 * Coroutine continuation that keeps the resume point and result for a suspend call on a
 * CoroutineOwner and re-enters owner.execute when resumed.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TaskSuspendContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final CoroutineOwner owner;

    public TaskSuspendContinuation(CoroutineOwner coroutineOwner, Continuation continuation) {
        super(continuation);
        this.owner = coroutineOwner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // flag the label so the suspend function knows it is being resumed
        this.label |= Integer.MIN_VALUE;
        // Passes null for the ordinary argument and itself as the continuation.
        return this.owner.execute(null, this);
    }
}
