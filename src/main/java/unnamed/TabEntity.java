package unnamed;

/**
 * One saved tab in the Room table `tabs`. sessionState is null when the tab has no saved
 * WebView state.
 */
public final class TabEntity {
    public final String id;
    public final String url;
    public final String title;
    public final int position;
    public final boolean selected;
    public final boolean privateMode;
    public final String sessionState;
    public final long updatedAt;

    public TabEntity(String id, String url, String title, int position, boolean selected, boolean privateMode, String sessionState, long updatedAt) {
        this.id = id;
        this.url = url;
        this.title = title;
        this.position = position;
        this.selected = selected;
        this.privateMode = privateMode;
        this.sessionState = sessionState;
        this.updatedAt = updatedAt;
    }
}
