package unnamed;

import kotlin.text.StringsKt;

/** Static prefix, equality and number-parsing helpers on strings. */
public final class StringPrefixUtils {
    private StringPrefixUtils() {
    }

    public static boolean isEqual(String a, String b) { return StringsKt.equals(a, b, false); }

    public static boolean startsWith(String s, String prefix, boolean ignoreCase) { return StringsKt.startsWith(s, prefix, ignoreCase); }

    // Optional values (map lookups) come here, so null does not start with anything.
    public static boolean startsWith(String s, String prefix) { return s != null && StringsKt.startsWith(s, prefix, false); }

    public static Integer toIntOrNull(int radix, String s) { return StringsKt.toIntOrNull(s, radix); }

    // Replaces every occurrence of oldValue, as Kotlin's String.replace.
    public static String replaceTempTableName(String s, String oldValue, String newValue, boolean ignoreCase) { return StringsKt.replace(s, oldValue, newValue, ignoreCase); }

    public static boolean startsWithIgnoreCase(String s, String prefix, boolean ignoreCase) { return StringsKt.startsWith(s, prefix, ignoreCase); }
    // The number in the given radix, or null when s is not one.
    public static Integer parseIntOrNull(int radix, String s) { return StringsKt.toIntOrNull(s, radix); }

    public static Long toLongOrNull(String s) { return StringsKt.toLongOrNull(s); }
}
