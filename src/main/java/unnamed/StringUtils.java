package unnamed;

import kotlin.text.StringsKt;

/** Static string helpers, each delegating to Kotlin's kotlin.text functions. */
public final class StringUtils {
    private StringUtils() {
    }

    public static CharSequence trim(CharSequence s) { return StringsKt.trim(s); }
    public static String substringBefore(String s, char delimiter) { return StringsKt.substringBefore(s, delimiter, s); }

    public static CharSequence strip(CharSequence s) { return StringsKt.trim(s); }

    // Only trailing blanks: the text was trimmed before it was cut.
    public static CharSequence stripSpaces(CharSequence s) { return StringsKt.trimEnd(s); }

    public static String orDefault(String s, String fallback) { return s != null ? s : fallback; }

    public static String truncate(int maxLength, String s) { return StringsKt.take(s, maxLength); }
    public static String take(int n, String s) { return StringsKt.take(s, n); }

    // Null counts as blank, so callers may pass optional fields.
    public static boolean isBlank(CharSequence s) { return s == null || StringsKt.isBlank(s); }

    public static String trimChar(String s, char c) { return StringsKt.trim(s, new char[]{c}); }

    public static String trimTrailing(String s, char c) { return StringsKt.trimEnd(s, new char[]{c}); }

    public static String trimEndChar(String s, char c) { return StringsKt.trimEnd(s, new char[]{c}); }

    public static boolean containsText(CharSequence s, CharSequence other, boolean ignoreCase) { return StringsKt.contains(s, other, ignoreCase); }

    public static boolean containsChar(CharSequence s, char c) { return StringsKt.contains(s, c, false); }

    public static boolean startsWithChar(CharSequence s, char c) { return StringsKt.startsWith(s, c, false); }

    // mask bit 2 leaves startIndex at its default (0); ignoreCase stays false.
    public static int indexOfChar(char c, String s, int startIndex, int mask) { return StringsKt.indexOf(s, c, (mask & 2) != 0 ? 0 : startIndex, false); }

    // mask bit 2 leaves startIndex at its default, the last index: the search runs backwards from the end.
    public static int lastIndexOfChar(char c, String s, int startIndex, int mask) { return StringsKt.lastIndexOf(s, c, (mask & 2) != 0 ? s.length() - 1 : startIndex, false); }

    public static String drop(int n, String s) { return StringsKt.drop(s, n); }

    public static String removePrefix(String s, CharSequence prefix) { return StringsKt.removePrefix(s, prefix); }

    public static String removeSuffix(String s, CharSequence suffix) { return StringsKt.removeSuffix(s, suffix); }
    public static String trimIndent(String s) { return StringsKt.trimIndent(s); }

    // contains as Kotlin's CharSequence.contains (char, and text with ignoreCase).
    public static boolean contains(CharSequence s, char c) { return StringsKt.contains(s, c, false); }
    public static boolean contains(CharSequence s, CharSequence other, boolean ignoreCase) { return StringsKt.contains(s, other, ignoreCase); }
    // The text from startIndex on (String.substring(startIndex)).
    public static String substringFrom(int startIndex, String s) { return s.substring(startIndex); }
    // Kotlin's split check: a negative limit throws.
    public static void requireNonNegativeLimit(int limit) { StringsKt.requireNonNegativeLimit(limit); }

    public static int indexOfAny(CharSequence s, char[] chars, int startIndex, boolean ignoreCase) { return kotlin.text.StringsKt.indexOfAny(s, chars, startIndex, ignoreCase); }
}
