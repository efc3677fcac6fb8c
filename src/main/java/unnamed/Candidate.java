package unnamed;

/**
 * One page considered for the URL-bar suggestions: the item, its parsed address and its place in
 * the input order. Urls names the same values url (the parsed address) and index (the order).
 */
public final class Candidate {
    public final TabItem2 item;
    public final ParsedUrl link;
    public final int order;
    public final ParsedUrl url;
    public final int index;

    public Candidate(TabItem2 item, ParsedUrl link, int order) {
        this.item = item;
        this.link = link;
        this.order = order;
        this.url = link;
        this.index = order;
    }
}
