package unnamed;

/**
 * A ranked candidate; SortComparator 1 orders these by rank, lowest first.
 */
public final class SourceSelectTrace {
    public final int rank;

    public SourceSelectTrace(int rank) {
        this.rank = rank;
    }
}
