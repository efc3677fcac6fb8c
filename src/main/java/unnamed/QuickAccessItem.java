package unnamed;

/** A quick-access tile: a stable id, the title shown and the normalised url it opens. */
public final class QuickAccessItem {
    public final String id;
    public final String title;
    public final String url;

    public QuickAccessItem(String id, String title, String url) {
        this.id = id;
        this.title = title;
        this.url = url;
    }
}
