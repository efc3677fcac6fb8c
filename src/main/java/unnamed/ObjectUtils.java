package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * Static helpers the callers reach under one name; each delegates to the Kotlin runtime.
 */
public final class ObjectUtils {
    private ObjectUtils() {
    }

    // Null-safe equality, as Kotlin's == on objects.
    public static void throwUninitialized(String name) { kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(name); }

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

    public static void throwUninitializedProperty(String name) { Intrinsics.throwUninitializedPropertyAccessException(name); }

    // update.json as AppUpdater reads it.
    public static PendingRelease parseRelease(String text) { return PendingRelease.parse(text); }

    // Compares two chars as Kotlin's Char.compareTo.
    public static int compareChars(char a, char b) { return Intrinsics.compare(a, b); }

    public static kotlin.coroutines.Continuation intercepted(kotlin.coroutines.Continuation continuation) { return kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(continuation); }

    // Reads a filter list: one rule a line, "balanced:host" (ad list), "strict:host" (strict mode
    // only) or "path:/keyword/" (strict mode, any host); hosts and paths are lower-cased, other
    // lines (blank, comments, unknown kinds) are skipped.
    public static FilterRules parseRules(String text) {
        java.util.LinkedHashSet<String> adHosts = new java.util.LinkedHashSet<>();
        java.util.LinkedHashSet<String> strictHosts = new java.util.LinkedHashSet<>();
        java.util.ArrayList<String> paths = new java.util.ArrayList<>();
        for (String raw : text.split("\n")) {
            String line = raw.trim();
            int colon = line.indexOf(':');
            if (colon <= 0 || line.startsWith("#")) continue;
            String kind = line.substring(0, colon).trim();
            String value = line.substring(colon + 1).trim().toLowerCase(java.util.Locale.ROOT);
            if (value.isEmpty()) continue;
            if (kind.equals("balanced")) adHosts.add(value);
            else if (kind.equals("strict")) strictHosts.add(value);
            else if (kind.equals("path") && !paths.contains(value)) paths.add(value);
        }
        return new FilterRules(adHosts, strictHosts, paths);
    }
}
