package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * A list that redraws itself from its state holders. Some holders call render(); others keep it as
 * the render task (a Function0) and invoke it, which renders too.
 */
public interface ListRenderer extends Function0<Object> {
    Object render();

    @Override
    default Object invoke() {
        return render();
    }
}
