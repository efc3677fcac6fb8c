package unnamed;

import kotlin.Result;

/**
 * A kotlin Result boxed for Java: value is the success value or a Result.Failure carrying the
 * throwable (what runCatching produced).
 */
public final class ActivityResult {
    public final Object value;

    public ActivityResult(Object value) {
        this.value = value;
    }

    public static Throwable exceptionOrNull(Object value) {
        return value instanceof Result.Failure ? ((Result.Failure) value).exception : null;
    }
}
