/*
 * Defines a coroutine context key that carries a Function1 and stores as its delegate either the
 * base key or, when the base is itself a wrapper, that wrapper's delegate. A null base throws
 * NullPointerException.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

public final class ContextWrapper2 implements CoroutineContext.Key {
    public final CoroutineContext.Key delegate;
    public final Function1 context;
    public ContextWrapper2(CoroutineContext.Key base, Function1 context) {
        base.getClass();
        this.context = context;
        CoroutineContext.Key delegate = base;

        // Unwrap nested wrappers so the delegate is never a wrapper itself
        if (base instanceof ContextWrapper2) {
            delegate = ((ContextWrapper2) base).delegate;
        }
        this.delegate = delegate;
    }
}
