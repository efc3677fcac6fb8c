package unnamed;

import kotlin.coroutines.Continuation;

/**
 * The downloads DAO's calls in the form Kotlin state machines make them (continuation passed).
 */
public final class DownloadDao {
    private DownloadDao() {
    }

    // One download's progress row (DownloadStateUpdate through SyncManager.logEvent); mask is the
    // caller's default-argument mask, all arguments are given here.
    public static Object saveProgress(SyncManager dao, String id, String state, long downloadedBytes, long totalBytes, String reason, boolean resumeSupported, Continuation continuation, int mask) {
        return SyncManager.Companion.logEvent(dao, id, state, downloadedBytes, totalBytes, reason, resumeSupported, continuation);
    }
}
