package unnamed;

/**
 * The trigger-based change tracking of the database: how its log table is made and which tables
 * are observed.
 */
public final class FaviconRepository {
    // true: room_table_modification_log is a TEMP table (Room's useTempTrackingTable).
    public final boolean multiInstanceEnabled;
    public final LockedCounterSet counterSet = new LockedCounterSet();

    public FaviconRepository(boolean multiInstanceEnabled) {
        this.multiInstanceEnabled = multiInstanceEnabled;
    }
}
