package unnamed;

/**
 * Whether a stored update download is still wanted (KEEP) or is dropped with its release (CLEAR).
 */
public enum DownloadDecision {
    KEEP,
    CLEAR
}
