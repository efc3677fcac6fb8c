package unnamed;

/**
 * Boxing under the name callers use; delegates to Kotlin's coroutine boxing helper.
 */
public final class ValueBoxing {
    private ValueBoxing() {
    }

    public static Integer boxInt(int value) { return kotlin.coroutines.jvm.internal.Boxing.boxInt(value); }
}
