/*
 * Adjusts corner sizes by the inset of the wrapped drawable.
 */
package unnamed;

public final class NegatedTermFactory {
    public final WrappedDrawable source;

    public NegatedTermFactory(WrappedDrawable wrappedDrawable) {
        this.source = wrappedDrawable;
    }

    /**
     * Relative sizes pass through unchanged. Any other size is wrapped with the inset subtracted,
     * e.g. an inset of 4 gives an offset of -4.
     */
    public CornerSize negate(CornerSize cornerSize) {
        if (cornerSize instanceof RelativeCornerSize) {
            return cornerSize;
        }
        return new OffsetCornerSize(-this.source.getInset(), cornerSize);
    }
}
