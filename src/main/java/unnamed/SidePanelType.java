/*
 * Lists the four side panel kinds: none, bookmarks, history and settings.
 */
package unnamed;

public enum SidePanelType {
    NONE,
    BOOKMARK,
    HISTORY,
    SETTINGS
}
