package unnamed;

/**
 * The downloads sheet's filter buttons: all, still active, complete, failed.
 */
public enum DownloadFilter {
    ALL,
    ACTIVE,
    COMPLETE,
    FAILED;

    // Active covers queued, running and paused; failed also covers cancelled and missing records.
    public boolean accepts(DownloadState state) {
        switch (this) {
            case ACTIVE:
                return state == DownloadState.QUEUED || state == DownloadState.RUNNING || state == DownloadState.PAUSED;
            case COMPLETE:
                return state == DownloadState.COMPLETE;
            case FAILED:
                return state == DownloadState.FAILED || state == DownloadState.CANCELLED || state == DownloadState.MISSING;
            default:
                return true;
        }
    }
}
