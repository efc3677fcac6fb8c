package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Base of the app's hand-written suspend lambdas in Kotlin (BrowserActionCoroutine): Kotlin code
 * cannot extend the library's SuspendLambda, which is internal there. Subclasses write create with
 * the completion first and their state machine as step.
 */
public abstract class SuspendingBlock extends SuspendLambda {
    public SuspendingBlock(int arity, Continuation completion) {
        super(arity, completion);
    }

    public abstract Continuation create(Continuation completion, Object value);

    public abstract Object step(Object result);

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return create(completion, value);
    }
}
