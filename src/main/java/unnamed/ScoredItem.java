package unnamed;

/** A suggestion with its match rank (lower is better) and its input order for ties. */
public final class ScoredItem {
    public final TabItem2 item;
    public final int rank;
    public final int order;

    public ScoredItem(TabItem2 item, int rank, int order) {
        this.item = item;
        this.rank = rank;
        this.order = order;
    }
}
