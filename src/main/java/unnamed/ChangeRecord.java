package unnamed;

/**
 * One sync change as BrowserSyncManager sends and merges it: the entity id and type (bookmark,
 * history, settings), the device that made it, its times, a tombstone flag, and the JSON payload
 * with its SHA-256 hex digest (mergeEntry rejects a record whose digest does not match).
 */
public final class ChangeRecord {
    public final String id;
    public final String type;
    public final String clientInstanceId;
    // The time the merge compares; buildChangeRecord sets both times to the entity's updatedAt.
    public final long createdAt;
    public final long updatedAt;
    public final boolean deleted;
    public final String payloadHash;
    public final String payload;

    public ChangeRecord(String id, String type, String clientInstanceId, long createdAt, long updatedAt,
                        boolean deleted, String payloadHash, String payload) {
        this.id = id;
        this.type = type;
        this.clientInstanceId = clientInstanceId;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.deleted = deleted;
        this.payloadHash = payloadHash;
        this.payload = payload;
    }
}
