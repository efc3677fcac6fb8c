package unnamed;

import kotlin.NoWhenBranchMatchedException;

/** Marks branches a complete switch over an enum never reaches. */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void unreachable() { throw new NoWhenBranchMatchedException(); }

    public static void logUnreachable() { throw new NoWhenBranchMatchedException(); }

    public static void fail() { throw new NoWhenBranchMatchedException(); }
}
