/*
 * Per-frame listener that turns a ValueAnimator's progress into window insets and dispatches them
 * to a view. Each update pushes the raw fraction into the animation state and reads back the
 * interpolated fraction. It then builds new insets from the start insets with a builder matched to
 * the SDK level, rewrites the animated types between the start and end values, and sends the
 * result along with this one animation.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.animation.PathInterpolator;

import java.util.Collections;
import java.util.List;

/**
 * 动画期间逐帧重算窗口 Insets。
 *
 * 捕获:
 *   animationState — 当前插入动画
 *   startInsets — 动画开始时的窗口 Insets
 *   endInsets  — 动画结束时的窗口 Insets
 *   types      — 参与动画的 Insets 类型位掩码
 *   view       — 分发逐帧 Insets 的 View
 */
public final class InsetsAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final InsetsAnimationHolder animationState;
    public final WindowInsetsCompat startInsets;
    public final WindowInsetsCompat endInsets;
    public final int types;
    public final View view;

    public InsetsAnimationUpdater(InsetsAnimationHolder animationState, WindowInsetsCompat startInsets,
                                  WindowInsetsCompat endInsets, int types, View view) {
        this.animationState = animationState;
        this.startInsets = startInsets;
        this.endInsets = endInsets;
        this.types = types;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float frac = animation.getAnimatedFraction();
        InsetsAnimationHolder anim = animationState;
        ProgressAnimation impl = anim.impl;
        // Progress must be set before getInterpolatedProgress is read; otherwise the blend would
        // use the previous frame's fraction.
        impl.setProgress(frac);
        float animFraction = impl.getInterpolatedProgress();

        PathInterpolator fastOutSlowIn = InsetsAnimationDispatcher.DEFAULT_INTERPOLATOR;
        int sdkInt = Build.VERSION.SDK_INT;
        WindowInsetsCompat wiStart = startInsets;
        WindowInsetsBuilderBase builderCompat;
        // The builder is chosen by API level (36, 35, 34, 31, 30, or older) and is given the start
        // insets.
        if (sdkInt >= 36) {
            builderCompat = new WindowInsetsBuilderApi36(wiStart);
        } else if (sdkInt >= 35) {
            builderCompat = new WindowInsetsBuilderApi35(wiStart);
        } else if (sdkInt >= 34) {
            builderCompat = new InsetsDispatcher(wiStart);
        } else if (sdkInt >= 31) {
            builderCompat = new InsetsCompatBase(wiStart);
        } else if (sdkInt >= 30) {
            builderCompat = new InsetsCompatBase2(wiStart);
        } else {
            builderCompat = new WindowInsetsBuilderBase(wiStart);
        }

        // mask steps through the ten single-bit types from 1 to 512. Types not in the types mask
        // keep their start insets.
        int mask = 1;
        while (mask <= 512) {
            WindowInsetsHelper si = wiStart.impl;
            if ((types & mask) == 0) {
                builderCompat.setInsets(mask, si.getInsets(mask));
            } else {
                InsetBounds b = si.getInsets(mask);
                InsetBounds a = endInsets.impl.getInsets(mask);
                // Each side gets the start-minus-end distance scaled by one minus the fraction,
                // rounded by adding 0.5 before the cast. Example: start bottom 100, end bottom 0
                // and fraction 0.25 give 75, and the side becomes 100 - 75 = 25. Fraction 0 yields
                // the end value and fraction 1 the start value.
                int diffLeft  = (int)((1.0f - animFraction) * (float)(b.left - a.left) + 0.5);
                int diffTop   = (int)((1.0f - animFraction) * (float)(b.top - a.top) + 0.5);
                int diffRight = (int)((1.0f - animFraction) * (float)(b.right - a.right) + 0.5);
                int diffBottom = (int)((1.0f - animFraction) * (float)(b.bottom - a.bottom) + 0.5);

                // Each side is clamped at 0, so a result never goes negative.
                int intermediateLeft   = Math.max(0, b.left - diffLeft);
                int intermediateTop    = Math.max(0, b.top - diffTop);
                int intermediateRight  = Math.max(0, b.right - diffRight);
                int intermediateBottom = Math.max(0, b.bottom - diffBottom);
                InsetBounds src = b;
                if (intermediateLeft != diffLeft || intermediateTop != diffTop ||
                        intermediateRight != diffRight || intermediateBottom != diffBottom) {
                    src = InsetBounds.of(intermediateLeft, intermediateTop,
                            intermediateRight, intermediateBottom);
                }
                builderCompat.setInsets(mask, src);
            }
            mask <<= 1;
        }

        WindowInsetsCompat composedInsets = builderCompat.build();
        List<InsetsAnimationHolder> animList = Collections.singletonList(anim);
        // The composed insets go to dispatchProgress with a one-element list holding this
        // animation.
        InsetsAnimationDispatcher.dispatchProgress(view, composedInsets, animList);
    }
}
