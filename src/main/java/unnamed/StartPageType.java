package unnamed;

/**
 * Which start page a URL dialog edits: the home page or the page a new tab opens.
 */
public enum StartPageType {
    HOME,
    NEW_TAB
}
