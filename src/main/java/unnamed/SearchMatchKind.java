package unnamed;

/** How a suggestion matched the typed text, strongest first; rank orders them. */
public enum SearchMatchKind {
    EXACT(0),
    HOST_PREFIX(1),
    TITLE_PREFIX(2),
    TITLE_WORD_PREFIX(3),
    PATH_PREFIX(4),
    TITLE_CONTAINS(5),
    URL_CONTAINS(6);

    public final int rank;

    SearchMatchKind(int rank) {
        this.rank = rank;
    }
}
