package unnamed;

/**
 * What BrowserSyncManager.mergeEntry wrote for one incoming record: nothing, a bookmark, a history
 * entry or the settings. syncWithCloud counts them in this order into CloudSyncResult
 * (receivedBookmarks, receivedHistory, settingsChanged).
 */
public enum HistoryAction {
    NONE,
    BOOKMARK,
    HISTORY,
    SETTINGS
}
