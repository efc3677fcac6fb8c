/*
 * Holds four corner points and the integer bounding box derived from them, inside a BitGrid.
 * Missing corners on one side are filled in from the grid's edges.
 */
package unnamed;

public final class BitMatrixBounds {
    public final BitGrid source;
    public final FloatPoint topLeft;
    public final FloatPoint topRight;
    public final FloatPoint bottomLeft;
    public final FloatPoint bottomRight;
    public final int left;
    public final int right;
    public final int top;
    public final int bottom;

    /**
     * Copy constructor that reuses the same grid and point objects rather than cloning them.
     */
    public BitMatrixBounds(BitMatrixBounds bounds) {
        this.source = bounds.source;
        this.topLeft = bounds.topLeft;
        this.topRight = bounds.topRight;
        this.bottomLeft = bounds.bottomLeft;
        this.bottomRight = bounds.bottomRight;
        this.left = bounds.left;
        this.right = bounds.right;
        this.top = bounds.top;
        this.bottom = bounds.bottom;
    }

    public BitMatrixBounds(BitGrid source, FloatPoint topLeft, FloatPoint topRight, FloatPoint bottomLeft, FloatPoint bottomRight) throws NotLocatedException {
        boolean topMissing = topLeft == null || topRight == null;
        boolean bottomMissing = bottomLeft == null || bottomRight == null;
        // At least one complete pair, top or bottom, is required; if both pairs are missing,
        // NotLocatedException is thrown.
        if (topMissing && bottomMissing) {
            throw NotLocatedException.instance();
        }
        // Going by the code, the top pair lies at x = 0 and the bottom pair at x = width - 1. Each
        // synthesized point takes the y of its partner in the other pair.
        if (topMissing) {
            topLeft = new FloatPoint(0.0f, bottomLeft.y);
            topRight = new FloatPoint(0.0f, bottomRight.y);
        } else if (bottomMissing) {
            bottomLeft = new FloatPoint((float)(source.width - 1), topLeft.y);
            bottomRight = new FloatPoint((float)(source.width - 1), topRight.y);
        }
        this.source = source;
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
        // Casting to int truncates. Example: with width 100, a missing top pair and bottom points
        // (80,10) and (80,90), the top pair becomes (0,10) and (0,90), giving left 0, right 80,
        // top 10 and bottom 90.
        this.left = (int)Math.min(topLeft.x, topRight.x);
        this.right = (int)Math.max(bottomLeft.x, bottomRight.x);
        this.top = (int)Math.min(topLeft.y, bottomLeft.y);
        this.bottom = (int)Math.max(topRight.y, bottomRight.y);
    }
}
