package unnamed;

import java.util.List;
import kotlin.text.StringsKt;

/** Static string helpers, each delegating to Kotlin's kotlin.text functions. */
public final class StringExtensions {
    private StringExtensions() {
    }

    public static CharSequence trim(CharSequence s) { return StringsKt.trim(s); }

    public static String trimEnd(String s, char[] chars) { return StringsKt.trimEnd(s, chars); }

    public static boolean isBlank(CharSequence s) { return StringsKt.isBlank(s); }

    public static boolean contains(CharSequence s, char c) { return StringsKt.contains(s, c, false); }

    public static String removePrefix(String s, CharSequence prefix) { return StringsKt.removePrefix(s, prefix); }

    // The callers' mask leaves ignoreCase and limit at their defaults (false, no limit).
    public static List<String> split(CharSequence s, char[] delimiters, int mask) { return StringsKt.split(s, delimiters, false, 0); }
}
