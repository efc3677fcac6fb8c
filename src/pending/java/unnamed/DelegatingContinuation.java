/*
 * Holds the saved state for a suspended ErrorHandler.handle call. Resuming stores the result in
 * lastValue, sets the top bit of stateFlags, and calls handle again with this continuation.
 */
package unnamed;

public final class DelegatingContinuation extends Continuation3 {
    public Object lastValue;
    public LazyHolder resultHolder;
    public int stateFlags;
    public final ErrorHandler owner;

    public DelegatingContinuation(ErrorHandler owner, Continuation3 continuation) {
        super(continuation);
        this.owner = owner;
    }
    @Override
    public final Object invokeSuspend(Object result) {
        this.lastValue = result;
        this.stateFlags |= Integer.MIN_VALUE;
        return this.owner.handle(this);
    }
}
