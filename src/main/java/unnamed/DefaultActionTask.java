package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Fixed answers SelectionWebView uses until MainActivity sets the real callbacks: as a check
 * (kind 2) the AI selection items are on; as an action (kind 27, like QueryDispatcher's kind 27)
 * the tapped item is ignored.
 */
public final class DefaultActionTask implements Function0, Function1 {
    public final int kind;

    public DefaultActionTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return Boolean.TRUE;
    }

    @Override
    public final Object invoke(Object action) {
        return Unit.INSTANCE;
    }
}
