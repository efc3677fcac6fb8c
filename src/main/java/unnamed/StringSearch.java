package unnamed;

import kotlin.text.StringsKt;

/** Static search and trim helpers on strings, each delegating to Kotlin's kotlin.text functions. */
public final class StringSearch {
    private StringSearch() {
    }

    public static CharSequence trim(CharSequence s) { return StringsKt.trim(s); }
    public static String take(int n, String s) { return StringsKt.take(s, n); }
    public static boolean isBlank(CharSequence s) { return StringsKt.isBlank(s); }
    public static boolean contains(CharSequence s, char c) { return StringsKt.contains(s, c, false); }
    public static boolean startsWith(CharSequence s, char c) { return StringsKt.startsWith(s, c, false); }
    // mask bit 4 leaves startIndex at its default (0); ignoreCase stays false.
    public static int indexOf(char c, String s, int startIndex, int mask) { return StringsKt.indexOf(s, c, (mask & 4) != 0 ? 0 : startIndex, false); }
    // mask bit 4 leaves startIndex at its default, the last index: the search runs backwards from the end.
    public static int lastIndexOf(char c, String s, int startIndex, int mask) { return StringsKt.lastIndexOf(s, c, (mask & 4) != 0 ? s.length() - 1 : startIndex, false); }
    public static String substringAfterLast(String s, char delimiter, String missing) { return StringsKt.substringAfterLast(s, delimiter, missing); }
    public static String substringBeforeLast(String s, char delimiter, String missing) { return StringsKt.substringBeforeLast(s, delimiter, missing); }
    // Without the delimiter the whole string comes back, as in Kotlin.
    public static String substringBefore(String s, char delimiter) { return StringsKt.substringBefore(s, delimiter, s); }
    public static String substringAfter(String s, char delimiter) { return StringsKt.substringAfter(s, delimiter, s); }
    public static String trimEnd(String s, char c) { return StringsKt.trimEnd(s, new char[]{c}); }
    public static boolean isEmpty(CharSequence s) { return s.length() == 0; }
    public static boolean containsText(CharSequence s, CharSequence other, boolean ignoreCase) { return StringsKt.contains(s, other, ignoreCase); }
}
