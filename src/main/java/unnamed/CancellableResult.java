package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CancellableContinuationImpl;

/**
 * The suspension point of a hand-written state machine that waits for a callback (a page script's
 * reply): the callback resumes it, and getResult() gives the value or COROUTINE_SUSPENDED.
 */
public final class CancellableResult extends CancellableContinuationImpl<Object> {
    public CancellableResult(int resumeMode, Continuation delegate) {
        super(delegate, resumeMode);
    }

    // Declared here so Kotlin callers reach the library's members through this public class.
    @Override
    public final void initCancellability() {
        super.initCancellability();
    }

    public final Object result() {
        return getResult();
    }
}
