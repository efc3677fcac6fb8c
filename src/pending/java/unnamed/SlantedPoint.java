/*
 * Point that measures its slope angle toward the end point of a LineStep.
 */
package unnamed;

public final class SlantedPoint extends ShadowStep {
    public final float x;
    public final float y;
    public final LineStep origin;

    public SlantedPoint(LineStep origin, float x, float y) {
        this.origin = origin;
        this.x = x;
        this.y = y;
    }

    public final float getAngle() {
        LineStep origin = this.origin;
        // Gives the angle in degrees of the line to (endX, endY), always within -90..90. For
        // example, dx 2 and dy 2 give 45, dx 0 with a nonzero dy gives ±90, and both zero give
        // NaN.
        return (float) Math.toDegrees(Math.atan((origin.endY - this.y) / (origin.endX - this.x)));
    }
}
