package unnamed;

/** Which list the library sheet shows and clears. */
public enum DataType {
    BOOKMARKS,
    HISTORY
}
