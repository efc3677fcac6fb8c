package unnamed;

import java.util.Locale;

/** Static locale-aware text helper. */
public final class LocaleText {
    private LocaleText() {
    }

    // The locale is passed twice by the callers; the first one is used.
    public static String lowercase(Locale locale, String s, Locale unused) { return s.toLowerCase(locale); }
}
