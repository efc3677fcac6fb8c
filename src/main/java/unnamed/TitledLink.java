package unnamed;

/**
 * A page as a title and its address (QueryDispatcher 14 and 15 list bookmarks and recent history
 * this way).
 */
public final class TitledLink {
    public final String title;
    public final String url;

    public TitledLink(String title, String url) {
        this.title = title;
        this.url = url;
    }

    @Override
    public String toString() {
        return "TitledLink(title=" + this.title + ", url=" + this.url + ")";
    }
}
