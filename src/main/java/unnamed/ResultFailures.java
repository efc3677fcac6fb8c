package unnamed;

import kotlin.Result;

/** Reads a boxed kotlin Result from Java (Result.exceptionOrNull is not callable by that name). */
public final class ResultFailures {
    public static Throwable failureOf(Object result) { return result instanceof Result.Failure ? ((Result.Failure) result).exception : null; }
}
