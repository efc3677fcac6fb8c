package unnamed;

import kotlinx.coroutines.DebugStringsKt;

/**
 * Static helpers the coroutine copies call for debug strings; each delegates to kotlinx.coroutines.
 */
public final class NumberParsing {
    public static String getClassSimpleName(Object o) { return DebugStringsKt.getClassSimpleName(o); }

    public static String getHexAddress(Object o) { return DebugStringsKt.getHexAddress(o); }
}
