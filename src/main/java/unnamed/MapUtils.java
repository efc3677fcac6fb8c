package unnamed;

import java.util.Map;
import kotlin.collections.MapsKt;

/** Static map helper: the value for a key that must be present. */
public final class MapUtils {
    private MapUtils() {
    }

    public static Object requireValue(Map map, Object key) { return MapsKt.getValue(map, key); }
}
