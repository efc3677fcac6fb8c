package unnamed;

/** Whether the app may read the clipboard for a package. */
public enum ClipboardAccess {
    ALLOWED,
    BLOCKED
}
