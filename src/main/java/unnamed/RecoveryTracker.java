package unnamed;

/**
 * Renderer-loss state of one tab. rebuilt is set after the first loss rebuilt the WebView, so a
 * second loss shows an error page instead; a retry from that page clears it.
 */
public final class RecoveryTracker {
    public boolean rebuilt;
}
