/*
 * Base class for a timed animation. It holds an id, a fixed duration and a mutable progress value,
 * and maps that progress through an optional interpolator. getScale returns 1 unless a subclass
 * overrides it.
 */
package unnamed;

import android.view.animation.Interpolator;

public abstract class ProgressAnimation {
    public final int id;
    public final Interpolator interpolator;
    public float progress;
    public final long duration;

    public float getInterpolatedProgress() {
        float f = this.progress;
        Interpolator interpolator = this.interpolator;
        // With no interpolator the raw progress comes back unchanged, so progress 0.5 gives 0.5.
        return interpolator != null ? interpolator.getInterpolation(f) : f;
    }

    public float getScale() {
        return 1.0f;
    }

    public void setProgress(float f) {
        this.progress = f;
    }

    public int getId() {
        return this.id;
    }

    public long getDuration() {
        return this.duration;
    }

    public ProgressAnimation(int i, Interpolator interpolator, long j) {
        this.id = i;
        this.interpolator = interpolator;
        this.duration = j;
    }
}
