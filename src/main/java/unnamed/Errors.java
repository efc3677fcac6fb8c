package unnamed;

/**
 * Static failure helpers reached under one name.
 */
public final class Errors {
    private Errors() {
    }

    // Kotlin's error(message): callers show the message to the user.
    public static void fail(String message) { throw new IllegalStateException(message); }

    // A when/switch over an enum met a constant it does not know.
    public static void unexpectedCase() { throw new kotlin.NoWhenBranchMatchedException(); }
}
