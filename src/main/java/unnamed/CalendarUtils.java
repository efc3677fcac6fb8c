package unnamed;

import kotlin.jvm.internal.Intrinsics;

/** Static helpers called as CalendarUtils.x (a merged library name): null-safe equality. */
public final class CalendarUtils {
    private CalendarUtils() {
    }

    public static boolean areEqual(Object first, Object second) { return Intrinsics.areEqual(first, second); }
}
