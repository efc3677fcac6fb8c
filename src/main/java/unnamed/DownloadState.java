package unnamed;

/**
 * Where a download stands. The download list picks its status text by ordinal, so the order
 * matters.
 */
public enum DownloadState {
    QUEUED,
    RUNNING,
    PAUSED,
    COMPLETE,
    FAILED,
    CANCELLED,
    // The record is gone or its file no longer exists.
    MISSING
}
