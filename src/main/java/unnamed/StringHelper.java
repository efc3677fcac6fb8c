package unnamed;

/**
 * Static string helpers shared by several files (merged outlined string building).
 */
public final class StringHelper {
    private StringHelper() {
    }

    // prefix + first + separator + second, e.g. "Unpaired surrogate at index 3 of 7".
    public static String formatPair(int first, int second, String prefix, String separator) {
        return prefix + first + separator + second;
    }

    // Lowercases s under locale (the outlined String.lowercase(locale)).
    public static String lowercase(java.util.Locale locale, String s, java.util.Locale unused) { return s.toLowerCase(locale); }

    public static String concat(String a, String b, String c) { return a + b + c; }
}
