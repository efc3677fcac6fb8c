/*
 * Exposes the interpolator stored in an AnimationState as an Interpolator, reading it again on
 * each call, so replacing it later takes effect.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class InterpolatorAdapter implements Interpolator {
    public final AnimationState state;

    public InterpolatorAdapter(AnimationState animationState) {
        this.state = animationState;
    }

    @Override // android.animation.TimeInterpolator
    public final float getInterpolation(float f) {
        return this.state.interpolator.getInterpolation(f);
    }
}
