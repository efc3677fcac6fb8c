package unnamed;

import kotlin.Result;

/**
 * Helpers for values that are either a result or a kotlin.Result.Failure.
 */
public final class Results {
    private Results() {
    }

    // The failure's throwable, or null for a plain value.
    public static Throwable exceptionOrNull(Object result) {
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }
}
