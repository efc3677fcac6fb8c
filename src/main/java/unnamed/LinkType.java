package unnamed;

/** How a link is handled: refused, loaded in the tab, an intent: URL, or handed to another app. */
public enum LinkType {
    BLOCKED,
    WEB,
    INTENT,
    EXTERNAL
}
