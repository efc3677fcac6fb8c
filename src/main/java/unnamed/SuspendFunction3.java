/*
 * A three-argument function type on Object values, built on Kotlin's FunctionBase.
 */
package unnamed;

import kotlin.jvm.internal.FunctionBase;

public interface SuspendFunction3 extends FunctionBase {
        Object invoke(Object p1, Object p2, Object p3);
}
