package unnamed;

import kotlin.text.StringsKt;

/**
 * Static string checks the callers reach under one name; each delegates to Kotlin's stdlib.
 */
public final class StringChecks {
    private StringChecks() {
    }

    // True for an empty text or one of whitespace only.
    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    // True when text contains other, optionally ignoring case.
    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }
}
