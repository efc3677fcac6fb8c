/*
 * Locates a dark block in a bit grid and returns four corner points for it. The constructor places
 * a small square around a start point and fails if it does not fit; findCorners then pushes each
 * side outward until it clears the set pixels, and walks diagonals inward from each corner of the
 * resulting box to the nearest set pixel. scanLine tests one border line and findPointOnLine
 * samples one diagonal, both reading the shared matrix. A side reaching the grid edge, or a corner
 * with no set pixel, raises CodeNotFoundException.
 */
package unnamed;

/**
 * Finds the corners of the dark region around a starting point by growing a
 * rectangle outward until none of its borders touches a set pixel any more.
 */
public final class QrCodeDetector {

    public final BitGrid matrix;

    public final int height;
    public final int width;
    /**
     * Inclusive bounds of the starting box; findCorners works on local copies, so these fields
     * keep the start square.
     */
    public final int left;
    public final int right;
    public final int top;
    public final int bottom;

    public QrCodeDetector(BitGrid matrix, int range, int centerX, int centerY) throws CodeNotFoundException {
        this.matrix = matrix;
        this.height = matrix.height;
        this.width = matrix.width;
        // For range 10 and centre (50,50), halfRange is 5 and the box spans 45 to 55 on both axes;
        // odd ranges round down, so 11 gives the same box.
        int halfRange = range / 2;
        this.left = centerX - halfRange;
        this.right = centerX + halfRange;
        this.top = centerY - halfRange;
        this.bottom = centerY + halfRange;
        // The whole starting box must lie inside the grid, otherwise no search is attempted.
        if (this.top < 0 || this.left < 0 || this.bottom >= this.height ||
                this.right >= this.width) {
            throw CodeNotFoundException.getInstance();
        }
    }

    public final FloatPoint[] findCorners() throws CodeNotFoundException {
        int left = this.left;
        int right = this.right;
        int top = this.top;
        int bottom = this.bottom;
        boolean sizeExceeded = false;
        boolean foundOnRight = false;
        boolean foundOnBottom = false;
        boolean foundOnLeft = false;
        boolean foundOnTop = false;
        boolean expanded = true;
        // Keep pushing the borders out until a whole pass moves none of them past a set pixel
        while (expanded) {
            expanded = false;
            // Right border
            boolean flag = true;
            // Until a set pixel has been seen on this side, the border keeps moving over empty
            // columns; once one has been seen, it stops at the first empty column beyond. The
            // other three sides follow the same pattern.
            while ((flag || !foundOnRight) && right < this.width) {
                flag = scanLine(top, bottom, right, false);
                if (flag) {
                    right++;
                    foundOnRight = true;
                    expanded = true;
                } else if (!foundOnRight) {
                    right++;
                }
            }
            // A border reaching the grid edge is reported as not found.
            if (right >= this.width) {
                sizeExceeded = true;
                break;
            }
            // Bottom border
            flag = true;
            while ((flag || !foundOnBottom) && bottom < this.height) {
                flag = scanLine(left, right, bottom, true);
                if (flag) {
                    bottom++;
                    foundOnBottom = true;
                    expanded = true;
                } else if (!foundOnBottom) {
                    bottom++;
                }
            }
            if (bottom >= this.height) {
                sizeExceeded = true;
                break;
            }
            // Left border
            flag = true;
            while ((flag || !foundOnLeft) && left >= 0) {
                flag = scanLine(top, bottom, left, false);
                if (flag) {
                    left--;
                    foundOnLeft = true;
                    expanded = true;
                } else if (!foundOnLeft) {
                    left--;
                }
            }
            if (left < 0) {
                sizeExceeded = true;
                break;
            }
            // Top border
            flag = true;
            while ((flag || !foundOnTop) && top >= 0) {
                flag = scanLine(left, right, top, true);
                if (flag) {
                    top--;
                    expanded = true;
                    foundOnTop = true;
                } else if (!foundOnTop) {
                    top--;
                }
            }
            if (top < 0) {
                sizeExceeded = true;
                break;
            }
        }
        if (sizeExceeded) {
            throw CodeNotFoundException.getInstance();
        }
        // maxSize is the box width and bounds how far each corner diagonal may move inward; the
        // height does not limit it.
        int maxSize = right - left;
        // Walk inward from each corner of the rectangle to find the nearest set pixel
        FloatPoint z = null;
        for (int i = 1; i < maxSize; i++) {
            // At step i the diagonal joins (left, bottom-i) and (left+i, bottom), cutting off a
            // triangle with legs of i at the bottom-left corner; the first step that meets a set
            // pixel gives that corner's point. The other three searches mirror this.
            z = findPointOnLine(left, bottom - i, left + i, bottom);
            if (z != null) {
                break;
            }
        }
        if (z == null) {
            throw CodeNotFoundException.getInstance();
        }
        FloatPoint t = null;
        for (int i = 1; i < maxSize; i++) {
            t = findPointOnLine(left, top + i, left + i, top);
            if (t != null) {
                break;
            }
        }
        if (t == null) {
            throw CodeNotFoundException.getInstance();
        }
        FloatPoint x = null;
        for (int i = 1; i < maxSize; i++) {
            x = findPointOnLine(right, top + i, right - i, top);
            if (x != null) {
                break;
            }
        }
        if (x == null) {
            throw CodeNotFoundException.getInstance();
        }
        FloatPoint y = null;
        for (int i = 1; i < maxSize; i++) {
            y = findPointOnLine(right, bottom - i, right - i, bottom);
            if (y != null) {
                break;
            }
        }
        if (y == null) {
            throw CodeNotFoundException.getInstance();
        }
        float yX = y.x;
        float yY = y.y;
        float zX = z.x;
        float zY = z.y;
        float xX = x.x;
        float xY = x.y;
        float tX = t.x;
        float tY = t.y;
        // Shift each point by one pixel, depending on which half of the grid the last point lies in
        if (yX < this.width / 2.0F) {
            return new FloatPoint[]{new FloatPoint(tX - 1.0F, tY + 1.0F), new FloatPoint(zX + 1.0F, zY + 1.0F),
                    new FloatPoint(xX - 1.0F, xY - 1.0F), new FloatPoint(yX + 1.0F, yY - 1.0F)};
        }
        return new FloatPoint[]{new FloatPoint(tX + 1.0F, tY + 1.0F), new FloatPoint(zX + 1.0F, zY - 1.0F),
                new FloatPoint(xX - 1.0F, xY + 1.0F), new FloatPoint(yX - 1.0F, yY - 1.0F)};
    }

    /**
     * Starts from a small square around the centre of the grid.
     */
    public QrCodeDetector(BitGrid matrix) throws CodeNotFoundException {
        // The grid needs a width and height of at least 11: with width 10 the centre is 5, right
        // becomes 10, and the bounds check fails.
        this(matrix, 10, matrix.width / 2, matrix.height / 2);
    }

    /**
     * Returns whether any pixel is set on the given row (horizontal) or column
     * between the two bounds, inclusive.
     */
    public final boolean scanLine(int y1, int y2, int neededFixed, boolean horizontal) {
        // In horizontal mode y1 and y2 bound the column and neededFixed is the row; otherwise they
        // bound the row and neededFixed is the column. The bounds are inclusive, so the box
        // corners are scanned too.
        if (horizontal) {
            for (int x = y1; x <= y2; x++) {
                if (matrix.get(x, neededFixed)) {
                    return true;
                }
            }
        } else {
            for (int y = y1; y <= y2; y++) {
                if (matrix.get(neededFixed, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first set pixel on the line between the two points, or null.
     */
    public final FloatPoint findPointOnLine(float fromX, float fromY, float toX, float toY) {
        // steps is the rounded distance between the endpoints; with 4 steps from (10,20) to
        // (14,16), each step moves (1,-1) and samples (10,20) through (13,17), stopping before the
        // end point. A distance that rounds to zero gives no samples and null.
        int steps = AppUtils.roundHalfAwayFromZero(AppUtils.distance(fromX, fromY, toX, toY));
        float xStep = (toX - fromX) / steps;
        float yStep = (toY - fromY) / steps;
        for (int i = 0; i < steps; i++) {
            // Sample positions are rounded half away from zero to land on whole pixels.
            int x = AppUtils.roundHalfAwayFromZero(fromX + i * xStep);
            int y = AppUtils.roundHalfAwayFromZero(fromY + i * yStep);
            if (matrix.get(x, y)) {
                // The returned point holds the integer pixel coordinates, not the fractional
                // position on the line.
                return new FloatPoint(x, y);
            }
        }
        return null;
    }

}
