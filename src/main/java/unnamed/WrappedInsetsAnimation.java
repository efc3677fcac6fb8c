/*
 * Adapts a platform WindowInsetsAnimation to the ProgressAnimation type. Each overridden getter
 * and setProgress forwards to the wrapped animation, and the zero and null values given to the
 * superclass are not read by those methods.
 */
package unnamed;

import android.view.WindowInsetsAnimation;

public final class WrappedInsetsAnimation extends ProgressAnimation {

    public final WindowInsetsAnimation animation;

    public WrappedInsetsAnimation(WindowInsetsAnimation animation) {
        super(0, null, 0L);
        this.animation = animation;
    }

    /**
     * getScale reports the animation's alpha, and getId below reports its inset type mask.
     */
    @Override
    public final float getScale() {
        return this.animation.getAlpha();
    }

    @Override
    public final long getDuration() {
        return this.animation.getDurationMillis();
    }

    @Override
    public final float getInterpolatedProgress() {
        return this.animation.getInterpolatedFraction();
    }

    @Override
    public final int getId() {
        return this.animation.getTypeMask();
    }

    @Override
    public final void setProgress(float fraction) {
        // Writes straight through to the platform animation, so later reads of the interpolated
        // progress reflect the new fraction.
        this.animation.setFraction(fraction);
    }
}
