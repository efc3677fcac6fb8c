/*
 * A zxing ResultPoint that also carries a float scale and an int flags value, both fixed at
 * construction.
 */
package unnamed;

public final class ScaledPoint extends com.google.zxing.ResultPoint {
    public final float scale;
    public final int flags;

    public ScaledPoint(float x, float y, float scale, int flags) {
        super(x, y);
        this.scale = scale;
        this.flags = flags;
    }
}
