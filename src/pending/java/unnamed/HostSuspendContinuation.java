/*
 * Coroutine continuation for MultiHolder.planWebAction that holds the label, the resumed result
 * and a PlanState across a suspension, and re-enters planWebAction when resumed.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class HostSuspendContinuation extends ContinuationImpl {
    public PlanState savedState;
    public Object result;
    public final MultiHolder holder;
    public int label;

    public HostSuspendContinuation(MultiHolder multiHolder, ContinuationImpl continuation) {
        super(continuation);
        this.holder = multiHolder;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // flag the label so the suspend function knows it is being resumed
        this.label |= Integer.MIN_VALUE;
        // Passes null for all six ordinary arguments and this continuation last.
        return this.holder.planWebAction(null, null, null, null, null, null, this);
    }
}
