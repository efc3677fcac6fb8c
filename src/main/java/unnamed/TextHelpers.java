package unnamed;

import kotlin.text.StringsKt;

/**
 * Static text checks reached under one name; each delegates to the Kotlin library.
 */
public final class TextHelpers {
    private TextHelpers() {
    }

    public static boolean isBlank(CharSequence s) { return StringsKt.isBlank(s); }
    public static CharSequence trim(CharSequence s) { return StringsKt.trim(s); }
}
