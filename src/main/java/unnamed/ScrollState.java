package unnamed;

/**
 * The activity's scroll record for auto-hiding the bars (getSessionStore): the last scroll
 * position seen and the distance scrolled since the last direction change or bar toggle.
 */
public final class ScrollState {
    // Null after a reset: the next scroll event only records its position.
    public Integer lastScrollY;
    public int accumulated;
    // Distances (px) of downward scroll that hide the bars and of upward scroll that show them.
    public final int hideThreshold;
    public final int showThreshold;

    public ScrollState(int hideThreshold, int showThreshold) {
        this.hideThreshold = hideThreshold;
        this.showThreshold = showThreshold;
    }
}
