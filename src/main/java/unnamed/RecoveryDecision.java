package unnamed;

/**
 * What a tab does after its renderer is lost: rebuild the WebView once, or show the error page.
 */
public enum RecoveryDecision {
    REBUILD_ONCE,
    SHOW_ERROR
}
