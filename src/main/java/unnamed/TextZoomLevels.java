package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * The text zoom levels (percent) a page can use. Any other value is snapped to the nearest level.
 */
public final class TextZoomLevels {
    private TextZoomLevels() {
    }

    // The first commit names no values; these are the usual browser steps around 100%.
    public static final List LEVELS = CollectionsKt.listOf(new Integer[]{50, 75, 90, 100, 110, 125, 150, 175, 200});

    public static int snap(int zoom) {
        int best = (Integer) LEVELS.get(0);
        for (Object level : LEVELS) {
            int value = (Integer) level;
            // On a tie the smaller level wins, since it is met first.
            if (Math.abs(value - zoom) < Math.abs(best - zoom)) {
                best = value;
            }
        }
        return best;
    }

    // How the settings show a level, e.g. 125 -> "125%".
    public static String label(int zoom) { return zoom + "%"; }
}
