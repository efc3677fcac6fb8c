/*
 * Holds the saved state of a suspended ChainMachine.process call. On resumption it keeps the
 * result in lastValue, sets the top bit of stateFlags, and calls process again with itself as the
 * continuation.
 */
package unnamed;

public final class ChainedContinuation extends Continuation3 {
    public final ChainMachine machine;
    public int stateFlags;
    public int index;
    public Object lastValue;

    public ChainedContinuation(ChainMachine machine, Continuation3 continuation2) {
        super(continuation2);
        this.machine = machine;
    }
    @Override
    public final Object invokeSuspend(Object result) {
        this.lastValue = result;
        this.stateFlags |= Integer.MIN_VALUE;
        return this.machine.process(null, null, this);
    }
}
