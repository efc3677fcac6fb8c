/*
 * Contract that accepts a result object and handles a coroutine Continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface ResultHandler {
    void accept(Object result);
    Object handle(Continuation continuation);
}
