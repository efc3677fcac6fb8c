/*
 * Applies each animation frame's float value to a ToggleView's view, as alpha when type is 0 and
 * as equal X and Y scale for any other type.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class AlphaScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ToggleView target;
    public final int type;

    public AlphaScaleUpdateListener(ToggleView view, int i) {
        this.type = i;
        this.target = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.type) {
            case 0: {
                ToggleView toggleView = this.target;
                // The animator must produce Float values, or this cast fails with
                // ClassCastException.
                float fFloatValue = (Float) valueAnimator.getAnimatedValue();
                View view = toggleView.view;
                view.setAlpha(fFloatValue);
                break;
            }
            default: {
                ToggleView toggleView2 = this.target;
                float fFloatValue2 = (Float) valueAnimator.getAnimatedValue();
                View view2 = toggleView2.view;
                // Setting both axes to the same value keeps the view's proportions while it grows
                // or shrinks.
                view2.setScaleX(fFloatValue2);
                view2.setScaleY(fFloatValue2);
                break;
            }
        }
    }
}
