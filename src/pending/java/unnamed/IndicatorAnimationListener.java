/*
 * Animator listener that passes each animated float to IndicatorDrawable.syncState, then to the
 * drawable's updateIndicator, then redraws.
 */
package unnamed;

import android.animation.ValueAnimator;

/**
 * Updates the indicator drawable and its state with each new value of the indicator animation.
 */
public final class IndicatorAnimationListener implements ValueAnimator.AnimatorUpdateListener {
  public final IndicatorDrawable drawable;
  public final IndicatorState indicatorState;

  public IndicatorAnimationListener(IndicatorDrawable drawable, IndicatorState indicatorState) {
    this.drawable = drawable;
    this.indicatorState = indicatorState;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator valueAnimator) {
    // The animator must produce Float values; any other type makes this cast throw.
    float currentValue = (float) valueAnimator.getAnimatedValue();
    // syncState runs first, so updateIndicator receives the state already set for this value.
    IndicatorDrawable.syncState(currentValue, indicatorState);
    drawable.updateIndicator(currentValue, indicatorState, false);
    drawable.invalidateSelf();
  }
}
