package unnamed;

import java.io.Closeable;

/**
 * Stream helpers the callers reach under one name; each delegates to Kotlin's stdlib.
 */
public final class StreamUtils {
    private StreamUtils() {
    }

    // Closes the stream; a close failure is added to cause (when given) instead of replacing it.
    public static void closeFinally(Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }
}
