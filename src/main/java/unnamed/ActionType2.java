package unnamed;

/**
 * Which list a library row comes from; handlers switch on the ordinal (0 bookmark, 1 history).
 */
public enum ActionType2 {
    BOOKMARK,
    HISTORY
}
