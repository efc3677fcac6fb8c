/*
 * Fold step that joins coroutine context elements into a comma-separated string: "" with A gives
 * "A", then "A" with B gives "A, B".
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class JoinWithComma implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        String str = (String) obj;
        CoroutineContext.Element piece = (CoroutineContext.Element) obj2;
        // Both arguments must be non-null; these calls throw on null before any joining happens.
        str.getClass();
        piece.getClass();
        return str.length() == 0 ? piece.toString() : new StringBuilder(str).append(", ").append(piece).toString();
    }
}
