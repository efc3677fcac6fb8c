/*
 * Immutable result of one sync run: how many bookmarks and history entries arrived, whether
 * settings changed, and when it finished, with equality, hashing and text built from all four
 * fields.
 */
package unnamed;

public final class CloudSyncResult {
    public final int receivedBookmarks;
    public final int receivedHistory;
    public final boolean settingsChanged;
    public final long completedAt;

    /**
     * The argument order differs from the field order: the completion time comes third and the
     * settings flag last, so callers pass (bookmarks, history, completedAt, settingsChanged).
     */
    public CloudSyncResult(int i, int i2, long j, boolean z) {
        this.receivedBookmarks = i;
        this.receivedHistory = i2;
        this.settingsChanged = z;
        this.completedAt = j;
    }

    public final long getCompletedAt() {
        return this.completedAt;
    }

    public final int getReceivedBookmarks() {
        return this.receivedBookmarks;
    }

    public final int getReceivedHistory() {
        return this.receivedHistory;
    }

    public final boolean getSettingsChanged() {
        return this.settingsChanged;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof CloudSyncResult) {
                CloudSyncResult cloudSyncResult = (CloudSyncResult) obj;
                // Equal only when all four fields match; null or any other type falls through to
                // false.
                if (this.receivedBookmarks == cloudSyncResult.receivedBookmarks && this.receivedHistory == cloudSyncResult.receivedHistory && this.settingsChanged == cloudSyncResult.settingsChanged && this.completedAt == cloudSyncResult.completedAt) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the bookmark count times 31 together with the history count and the settings flag
        // through HashUtils, then adds the completion time's hash, so equal results always hash
        // alike.
        return Long.hashCode(this.completedAt) + HashUtils.combineBoolean(HashUtils.combineInts(this.receivedHistory, Integer.hashCode(this.receivedBookmarks) * 31, 31), 31, this.settingsChanged);
    }

    @Override
    public final String toString() {
        return "BrowserCloudSyncResult(receivedBookmarks=" + this.receivedBookmarks + ", receivedHistory=" + this.receivedHistory + ", settingsChanged=" + this.settingsChanged + ", completedAt=" + this.completedAt + ")";
    }
}
