/*
 * Suspension frame for NumberParsing.awaitResult whose fields hold state across suspension.
 * invokeSuspend records the resume value, sets label's sign bit and calls awaitResult again with
 * this frame.
 */
package unnamed;

public final class SuspendStateMachine extends Continuation2 {

    public Object first;

    public CancellationHandler handler;

    public Object second;

    public Object result;

    public int label;

    public SuspendStateMachine(Resumable continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return NumberParsing.awaitResult(null, null, null, null, this);
    }
}
