package unnamed;

/** Where a URL-bar suggestion comes from: an open tab, the browsing history or a quick-access tile. */
public enum TabSource {
    TAB,
    HISTORY,
    QUICK_ACCESS
}
