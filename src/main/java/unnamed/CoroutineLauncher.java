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

    // Launches block in scope; mask bit 1 takes the default context, bit 2 the default start.
    public static kotlinx.coroutines.Job launch(kotlinx.coroutines.CoroutineScope scope, kotlin.coroutines.CoroutineContext context, kotlin.jvm.functions.Function2 block, int mask) {
        return kotlinx.coroutines.BuildersKt.launch(scope, (mask & 1) != 0 ? kotlin.coroutines.EmptyCoroutineContext.INSTANCE : context, kotlinx.coroutines.CoroutineStart.DEFAULT, block);
    }

    // Runs block on context and suspends the caller until it returns.
    public static Object withContext(kotlin.coroutines.CoroutineContext context, kotlin.jvm.functions.Function2 block, kotlin.coroutines.Continuation continuation) {
        return kotlinx.coroutines.BuildersKt.withContext(context, block, continuation);
    }

    public static Object runIn(kotlin.coroutines.CoroutineContext context, kotlin.jvm.functions.Function2 block, kotlin.coroutines.Continuation continuation) {
        return kotlinx.coroutines.BuildersKt.withContext(context, block, continuation);
    }
    public static int coerceIn(int value, int min, int max) { return kotlin.ranges.RangesKt.coerceIn(value, min, max); }

    public static float coerceIn(float value, float min, float max) { return kotlin.ranges.RangesKt.coerceIn(value, min, max); }
    public static void closeFinally(java.io.Closeable closeable, Throwable cause) { kotlin.io.CloseableKt.closeFinally(closeable, cause); }

    // kotlinx delay with the caller's continuation (for hand-written state machines).
    public static Object delay(long millis, kotlin.coroutines.Continuation continuation) { return kotlinx.coroutines.DelayKt.delay(millis, continuation); }

    // Room's performSuspending (a database block on a pooled connection) with the caller's continuation first.
    public static Object performSuspending(kotlin.coroutines.Continuation continuation, kotlin.jvm.functions.Function1 block, androidx.room.RoomDatabase db, boolean isReadOnly, boolean inTransaction) { return androidx.room.util.DBUtil.performSuspending(db, isReadOnly, inTransaction, block, continuation); }

    // Mutex.lock() with no owner, with the caller's continuation.
    public static Object lock(kotlinx.coroutines.sync.Mutex mutex, kotlin.coroutines.Continuation continuation) { return mutex.lock(null, continuation); }

    // Room's withTransaction: block runs as one transaction (AgentActionHandler 2).
    public static Object runCompatTransaction(kotlin.coroutines.Continuation continuation, kotlin.jvm.functions.Function1 block, androidx.room.RoomDatabase database) { return androidx.room.RoomDatabaseKt.withTransaction(database, block, continuation); }
}
