/*
 * Immutable value record for one synced history entry. It compares, hashes and prints all six
 * fields.
 */
package unnamed;

public final class SyncedHistoryState {
    public final String entityId;
    public final String url;
    public final String title;
    public final long visitedAt;
    public final int visitCount;
    public final boolean deleted;

    public SyncedHistoryState(String entityId, String url, String title, long visitedAt, int visitCount, boolean deleted) {
        // url and title must be non-null: getClass() throws NullPointerException before any field
        // is assigned.
        url.getClass();
        title.getClass();
        this.entityId = entityId;
        this.url = url;
        this.title = title;
        this.visitedAt = visitedAt;
        this.visitCount = visitCount;
        this.deleted = deleted;
    }

    /**
     * Fields are compared in declaration order, and the first difference returns false. entityId
     * uses equals directly, while url and title go through ObjectUtils.areEqual.
     */
    public boolean equals(Object other) {
        boolean result = true;
        if(this == other) {
            return result;
        }

        if(!(other instanceof SyncedHistoryState)) {
            return false;
        }

        if(!this.entityId.equals(((SyncedHistoryState)other).entityId)) {
            return false;
        }
        if(!ObjectUtils.areEqual(this.url, ((SyncedHistoryState)other).url)) {
            return false;
        }
        if(!ObjectUtils.areEqual(this.title, ((SyncedHistoryState)other).title)) {
            return false;
        }
        if(this.visitedAt != ((SyncedHistoryState)other).visitedAt) {
            return false;
        }
        if(this.visitCount != ((SyncedHistoryState)other).visitCount) {
            return false;
        }
        if(this.deleted != ((SyncedHistoryState)other).deleted) {
            result = false;
        }

        return result;
    }

    public int hashCode() {
        // Folds the fields in the same order as equals: the seed is entityId's hash times 31, and
        // 31 is passed to each combine helper. The hash of deleted is added last, so objects that
        // are equal get equal hashes.
        return Boolean.hashCode(this.deleted) + HashUtils.combineInt(this.visitCount, HashUtils.combineLong(this.visitedAt, StringHash.combine(this.title, StringHash.combine(this.url, this.entityId.hashCode() * 31, 31), 31), 31), 31);
    }

    public String toString() {
        return "SyncedHistoryState(entityId=" + this.entityId + ", url=" + this.url + ", title=" + this.title + ", visitedAt=" + this.visitedAt + ", visitCount=" + this.visitCount + ", deleted=" + this.deleted + ")";
    }
}
