package unnamed;

/**
 * Told the index of the page a paged view now shows.
 */
public interface OnPageChangeListener {
    void onPageChanged(int pageIndex);
}
