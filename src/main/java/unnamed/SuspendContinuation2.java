/*
 * Holds the suspended state of WebActionHandler.execute. On resume it keeps the incoming result,
 * marks itself as resumed and calls execute again with itself, so the call continues where it
 * stopped.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation2 extends ContinuationImpl {
    public int index;
    public String name;
    public final WebActionHandler block;
    public Object result;
    public Long timestamp;
    public int flags;

    public SuspendContinuation2(WebActionHandler suspendFunction, Continuation completion) {
        super(completion);
        this.block = suspendFunction;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // High bit tells the suspended call that it is being resumed.
        this.flags |= Integer.MIN_VALUE;
        return this.block.execute(null, this);
    }
}
