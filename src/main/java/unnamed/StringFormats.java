package unnamed;

import java.util.Locale;

/** Static text-building helpers. */
public final class StringFormats {
    private StringFormats() {
    }

    public static StringBuilder builderOf(String first, String second, String third, String fourth, String fifth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth);
    }

    // The first locale is not read: the last one picks the case rules.
    public static String lowerCase(Locale unused, String s, Locale locale) {
        return s.toLowerCase(locale);
    }
}
