/*
 * Holds the saved state for a suspended CoroutineLauncher.runCoroutine call. Resuming records the
 * result in lastValue, sets the top bit of stateFlags, and re-enters runCoroutine with this
 * object, null arguments and both flags false.
 */
package unnamed;

public final class CollectContinuation extends Continuation3 {
    public CollectorState state;
    public ActionInvoker callContext;
    public boolean isInvoked;
    public boolean isStarted;
    public Object lastValue;
    public int stateFlags;

    public CollectContinuation(Continuation2 completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.lastValue = result;
        this.stateFlags |= Integer.MIN_VALUE;
        return CoroutineLauncher.runCoroutine(this, null, null, false, false);
    }
}
