/*
 * Adapts a Function1 to CancelHandler, forwarding the cancellation throwable to it. toString shows
 * the function's class name and this object's hex address.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CancelHandler;

public final class UserCancelHandler implements CancelHandler {

    public final Function1 handler;

    public UserCancelHandler(Function1 actionInvoker) {
        this.handler = actionInvoker;
    }

    @Override
    public final void invoke(Throwable th) {
        this.handler.invoke(th);
    }

    @Override
    public final String toString() {
        return "CancelHandler.UserSupplied[" + NumberParsing.getClassSimpleName(this.handler) + "@" + NumberParsing.getHexAddress(this) + "]";
    }
}
