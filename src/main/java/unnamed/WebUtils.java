package unnamed;

import java.util.Set;

import kotlin.collections.SetsKt;

/** Static helpers for the URL code. */
public final class WebUtils {
    private WebUtils() {
    }

    public static Set setOf(String[] items) { return SetsKt.setOf(items); }
}
