package unnamed;

import java.util.Set;
import kotlin.collections.SetsKt;

/** Static builder of read-only sets. */
public final class SetUtils {
    private SetUtils() {
    }

    public static Set setOf(Object[] items) { return SetsKt.setOf(items); }
}
