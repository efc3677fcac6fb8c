package unnamed;

import kotlin.text.StringsKt;

/**
 * Prefix and suffix tests the callers reach under one name; each delegates to Kotlin's stdlib.
 */
public final class StringAffixes {
    private StringAffixes() {
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    public static boolean endsWith(String text, String suffix, boolean ignoreCase) {
        return StringsKt.endsWith(text, suffix, ignoreCase);
    }
}
