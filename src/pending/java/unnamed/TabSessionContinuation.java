/*
 * Resume state for the suspending TabSessionManager.updateBackground. runStep stores the result,
 * sets the top bit of flags, and calls that method again with this continuation.
 */
package unnamed;

public final class TabSessionContinuation extends Continuation2 {
    public int flags;
    public Object result;
    public final TabSessionManager manager;
    public boolean stateFlag;

    public TabSessionContinuation(TabSessionManager manager, Continuation2 completion) {
        super(completion);
        this.manager = manager;
    }

    @Override
    public final Object runStep(Object result) {
        this.result = result;
        this.flags |= Integer.MIN_VALUE;
        return manager.updateBackground(null, false, this);
    }
}
