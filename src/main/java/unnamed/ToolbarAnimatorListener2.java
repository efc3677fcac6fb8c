/*
 * Per-frame listener that moves the main activity's bar along a float animation. On each frame it
 * stores the animated fraction in barProgress. It then applies inset offsets from an interpolation
 * that uses the stored start, end and from values, passing toValue and startValue along.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.animation.PathInterpolator;

import com.kh.browser.MainActivity;

public final class ToolbarAnimatorListener2 implements ValueAnimator.AnimatorUpdateListener {
    public final MainActivity activity;
    public final int startValue;
    public final int endValue;
    public final int fromValue;
    public final int toValue;

    public ToolbarAnimatorListener2(MainActivity mainActivity, int startValue, int endValue, int fromValue, int toValue) {
        this.activity = mainActivity;
        this.startValue = startValue;
        this.endValue = endValue;
        this.fromValue = fromValue;
        this.toValue = toValue;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
        valueAnimator.getClass();
        Object animatedValue = valueAnimator.getAnimatedValue();
        animatedValue.getClass();
        // The animator must produce Float values, because any other type fails this cast on the
        // first frame.
        float floatValue = ((Float)animatedValue).floatValue();
        MainActivity mainActivity = this.activity;
        mainActivity.barProgress = floatValue;
        mainActivity.applyInsetOffsets(NumberParsing.lerp(floatValue, this.startValue, this.endValue, this.fromValue), this.toValue, this.startValue);
    }
}
