package unnamed;

/**
 * One row of PRAGMA foreign_key_list: column from of key id (position seq) points at column to.
 * Rows sort by key id, then by position, so a composite key's columns stay in order.
 */
public final class ForeignKeyColumn implements Comparable<ForeignKeyColumn> {
    public final int id;
    public final int seq;
    public final String from;
    public final String to;

    public ForeignKeyColumn(int id, int seq, String from, String to) {
        this.id = id;
        this.seq = seq;
        this.from = from;
        this.to = to;
    }

    @Override
    public int compareTo(ForeignKeyColumn other) {
        int byId = this.id - other.id;
        return byId != 0 ? byId : this.seq - other.seq;
    }
}
