package unnamed;

/**
 * One visit in the Room table `history`. Some callers name it Account; it is the same row.
 */
public final class HistoryEntity {
    public final String id;
    public final String url;
    public final String title;
    public final long visitedAt;

    public HistoryEntity(String id, String url, String title, long visitedAt) {
        this.id = id;
        this.url = url;
        this.title = title;
        this.visitedAt = visitedAt;
    }

    // Accessors in the form the insert adapter calls.
    public final String id() {
        return this.id;
    }

    public final String url() {
        return this.url;
    }

    public final String title() {
        return this.title;
    }

    public final long visitedAt() {
        return this.visitedAt;
    }
}
