/*
 * Wraps a call to clear() on its receiver as a Kotlin no-argument function that returns Unit;
 * invoke fails with ClassCastException unless the receiver is a StepSession.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;

public final class ClearActionRef extends FunctionReference implements Function0 {

    @Override
    public final Object invoke() {
        ((StepSession) this.receiver).clear();
        return Unit.INSTANCE;
    }

    public ClearActionRef(int n, Object obj, Class clazz, String str, String str2, int n2) {
        super(n, obj, clazz, str, str2, n2);
    }
}
