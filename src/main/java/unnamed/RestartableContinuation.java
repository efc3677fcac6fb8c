/*
 * Continuation frame for CoroutineOwner.execute. When resumed, invokeSuspend stores the result in
 * value, sets the sign bit of resultState and calls execute again with itself, so the owner
 * continues from its saved state.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RestartableContinuation extends ContinuationImpl {
    public Object value;
    public int resultState;
    public final CoroutineOwner owner;

    public RestartableContinuation(CoroutineOwner lifecycleCoroutine, Continuation continuation) {
        super(continuation);
        this.owner = lifecycleCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        // Mark the continuation as resumed before re-entering the owner
        this.resultState |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
