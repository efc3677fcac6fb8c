package unnamed;

/** One page suggested under the URL bar: its address, title and where it was found. */
public final class TabItem2 {
    public final String url;
    public final String title;
    public final TabSource source;

    public TabItem2(String url, String title, TabSource source) {
        this.url = url;
        this.title = title;
        this.source = source;
    }
}
