/*
 * Static wrapper around Kotlin's startsWith that passes ignoreCase straight through from the
 * caller.
 */
package unnamed;

import kotlin.text.StringsKt;

/** Static string matching helper. */
public final class StringMatching {
    private StringMatching() {
    }

    public static boolean startsWith(String s, String prefix, boolean ignoreCase) { return StringsKt.startsWith(s, prefix, ignoreCase); }
}
