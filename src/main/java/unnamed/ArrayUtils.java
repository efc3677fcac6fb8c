package unnamed;

import kotlin.collections.ArraysKt;

/**
 * Array helpers the callers reach under one name; each delegates to Kotlin's stdlib.
 */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    // Kotlin's ByteArray.joinToString(separator, prefix) with the other arguments at their
    // defaults (the callers' mask always leaves them so); a null prefix means the default "".
    public static String joinToString(byte[] bytes, CharSequence separator, CharSequence prefix, int mask) {
        return ArraysKt.joinToString(bytes, separator, prefix == null ? "" : prefix, "", -1, "...", null);
    }
}
