package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * Static helpers the callers reach under one name; each delegates to the Kotlin runtime.
 */
public final class ObjectUtils {
    private ObjectUtils() {
    }

    // Null-safe equality, as Kotlin's == on objects.
    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static boolean equal(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static boolean equalTo(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    // Room's column lookups by name: -1 when absent, or an exception naming the column.
    public static int getColumnIndex(androidx.sqlite.SQLiteStatement statement, String name) {
        return androidx.room.util.SQLiteStatementUtil.getColumnIndex(statement, name);
    }

    public static int getColumnIndexOrThrow(androidx.sqlite.SQLiteStatement statement, String name) {
        return androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, name);
    }

    // Same as getColumnIndexOrThrow: entity reads need every column.
    public static int columnIndex(androidx.sqlite.SQLiteStatement statement, String name) { return androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, name); }

    // Closes after a use block; a close failure is added to cause when there is one.
    public static void closeFinally(AutoCloseable closeable, Throwable cause) {
        kotlin.jdk7.AutoCloseableKt.closeFinally(closeable, cause);
    }

    // Same as closeFinally: close, adding a close failure to cause when there is one.
    public static void closeSuppressed(AutoCloseable closeable, Throwable cause) { kotlin.jdk7.AutoCloseableKt.closeFinally(closeable, cause); }
}
