package unnamed;

import kotlin.ranges.RangesKt;

/**
 * Static helpers reached under one name; each delegates to the Kotlin library.
 */
public final class CoroutineLauncher {
    private CoroutineLauncher() {
    }

    // Keeps value within min..max.
    public static int clamp(int value, int min, int max) {
        return RangesKt.coerceIn(value, min, max);
    }

    // Room's lookup: -1 when the statement has no such column.
    public static int columnIndexOf(androidx.sqlite.SQLiteStatement statement, String name) {
        return androidx.room.util.SQLiteStatementUtil.columnIndexOf(statement, name);
    }

    public static kotlin.ranges.IntRange until(int from, int to) {
        return RangesKt.until(from, to);
    }

    public static kotlin.ranges.IntRange rangeOf(int from, int to) {
        return RangesKt.until(from, to);
    }

    // Throws when from..to is not a valid range of a list of the given size.
    public static void checkRangeIndexes(int from, int to, int size) {
        kotlin.collections.AbstractList.Companion.checkRangeIndexes$kotlin_stdlib(from, to, size);
    }
}
