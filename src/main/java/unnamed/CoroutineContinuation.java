/*
 * Continuation for a suspended call to CoroutineOwner.execute. On resume it stores the result,
 * sets a flag bit in labelBits and calls execute again with itself as the continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CoroutineContinuation extends ContinuationImpl {

    public Object result;
    public int labelBits;
    public final CoroutineOwner owner;

    public CoroutineContinuation(CoroutineOwner owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // -2147483648 is bit 31 alone, so the OR sets that bit and leaves the lower bits
        // unchanged.
        this.labelBits |= -2147483648;
        return this.owner.execute(null, this);
    }
}
