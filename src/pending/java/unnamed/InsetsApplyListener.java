/*
 * Watches window-insets dispatches on a view and turns each change into an insets animation.
 * lastInsets holds the previous insets and is seeded in the constructor with a copy of the root
 * insets. Each dispatch compares the new insets with lastInsets type by type. When a type grew or
 * shrank, it builds an animation holder, dispatches the prepare step, and registers a runnable
 * that starts a 0-to-1 ValueAnimator at the next pre-draw. Apart from the early exit when the
 * callback already holds these insets, each path stores the new insets as lastInsets before
 * returning.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.animation.Interpolator;

import com.kh.browser.R;

import java.util.Objects;
import java.util.WeakHashMap;

public final class InsetsApplyListener implements View.OnApplyWindowInsetsListener {
    public final InsetsAnimationCallback callback;

    /**
     * The baseline for the next comparison; it stays null when the view had no root insets at
     * construction, and the first laid-out dispatch then fills it.
     */
    public WindowInsetsCompat lastInsets;

    /**
     * The view is only read here for its root insets and is not kept.
     */
    public InsetsApplyListener(View view, InsetsAnimationCallback callback) {
        this.callback = callback;
        WeakHashMap animators = ViewAnimatorRegistry.animators;
        WindowInsetsCompat rootInsets = ViewCompat.getRootWindowInsets(view);
        WindowInsetsCompat initialInsets;
        if (rootInsets != null) {
            // 按系统版本复制一份当前的 insets
            int sdk = Build.VERSION.SDK_INT;
            // The newest builder the SDK level allows is chosen, from 36 down to 30, with the
            // legacy builder below 30.
            initialInsets = (sdk >= 36 ? new InsetsBuilderApi36(rootInsets)
                    : sdk >= 35 ? new InsetsBuilderApi35(rootInsets)
                    : sdk >= 34 ? new InsetsBuilderApi34(rootInsets)
                    : sdk >= 31 ? new InsetsBuilderApi31(rootInsets)
                    : sdk >= 30 ? new InsetsBuilderApi30(rootInsets)
                    : new InsetsBuilderLegacy(rootInsets)).build();
        } else {
            initialInsets = null;
        }
        this.lastInsets = initialInsets;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        if (!view.isLaidOut()) {
            // 尚未 layout 的 view 直接更新 lastInsets，
            // 等首次 layout 之后再处理动画
            lastInsets = WindowInsetsCompat.toWindowInsetsCompat(insets, view);

            // A view carrying the tag_on_apply_window_listener tag gets the insets back unchanged;
            // otherwise its own onApplyWindowInsets handles them. Every return in this method
            // makes this same choice.
            return view.getTag(R.id.tag_on_apply_window_listener) != null
                    ? insets
                    : view.onApplyWindowInsets(insets);
        }

        WindowInsetsCompat compat = WindowInsetsCompat.toWindowInsetsCompat(insets, view);
        WindowInsetsCompat lastInsets = this.lastInsets;

        // With no baseline, the root insets are tried; if they are also null, the incoming insets
        // become the baseline and this first change is not animated.
        if (lastInsets == null) {
            WeakHashMap animators = ViewAnimatorRegistry.animators;
            lastInsets = ViewCompat.getRootWindowInsets(view);
            this.lastInsets = lastInsets;
        }

        if (lastInsets == null) {
            this.lastInsets = compat;

            return view.getTag(R.id.tag_on_apply_window_listener) != null
                    ? insets
                    : view.onApplyWindowInsets(insets);
        }

        // 回调已分发过相同的 insets 时，直接跳过动画过程
        InsetsAnimationCallback cb = InsetsAnimations.getCallback(view);

        // This exit leaves lastInsets unchanged.
        if (cb != null && Objects.equals(cb.animationState, compat)) {
            return view.getTag(R.id.tag_on_apply_window_listener) != null
                    ? insets
                    : view.onApplyWindowInsets(insets);
        }

        // 计算 inset 变化的类型
        int[] addType = new int[1];
        int[] removeType = new int[1];

        // Each type bit from 1 to 512 is compared side by side. A type counts as added only if
        // some side grew and none shrank, and as removed only in the reverse case; e.g. bottom 0
        // to 300 alone marks it added, while left growing as right shrinks marks it neither.
        for (int type = 1; type <= 512; type <<= 1) {
            Insets nextInsets = compat.impl.getInsets(type);
            Insets lastInsetsItem = lastInsets.impl.getInsets(type);

            boolean large = nextInsets.left > lastInsetsItem.left
                    || nextInsets.top > lastInsetsItem.top
                    || nextInsets.right > lastInsetsItem.right
                    || nextInsets.bottom > lastInsetsItem.bottom;

            boolean small = nextInsets.left < lastInsetsItem.left
                    || nextInsets.top < lastInsetsItem.top
                    || nextInsets.right < lastInsetsItem.right
                    || nextInsets.bottom < lastInsetsItem.bottom;

            if (large != small) {
                if (large) {
                    addType[0] |= type;
                } else {
                    removeType[0] |= type;
                }
            }
        }

        int addTypes = addType[0];
        int removeTypes = removeType[0];
        int changedTypes = addTypes | removeTypes;

        // No type moved in one clear direction, so the new insets simply become the baseline.
        if (changedTypes == 0) {
            // 没有发生变化，且不需要动画
            this.lastInsets = compat;

            return view.getTag(R.id.tag_on_apply_window_listener) != null
                    ? insets
                    : view.onApplyWindowInsets(insets);
        }

        // 进入动画
        final WindowInsetsCompat finalInsets = this.lastInsets;

        // 8 为输入法类型，0x207 为系统栏类型
        Interpolator interpolator = (addTypes & 8) != 0
                ? InsetsAnimations.imeInterpolator
                : (removeTypes & 8) != 0
                ? InsetsAnimations.imeHideInterpolator
                : (addTypes & 0x207) != 0
                ? InsetsAnimations.systemBarsInterpolator
                : (removeTypes & 0x207) != 0 ? InsetsAnimations.systemBarsHideInterpolator : null;

        // The interpolator priority is type 8 added, then type 8 removed, then system-bar types
        // added, then removed, else null. Any change that includes type 8 lasts 160 ms even
        // alongside other types; every other change lasts 250 ms.
        long durationMills = (changedTypes & 8) != 0
                ? 160
                : 250;

        // step1. 创建 holder
        InsetsAnimationHolder holder = new InsetsAnimationHolder(changedTypes, interpolator, durationMills);
        holder.impl.setFraction(0f);

        // step2. 创建 animator
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f)
                .setDuration(holder.impl.getDurationMillis());

        Insets insets0 = compat.impl.getInsets(changedTypes); // next
        Insets insets1 = finalInsets.impl.getInsets(changedTypes); // last

        // Lower and upper bounds take the smaller and larger value of each side over all changed
        // types, e.g. bottom 0 and 300 give 0 and 300 whichever way the change goes.
        Insets lowerInsets = Insets.of(
                Math.min(insets0.left, insets1.left),
                Math.min(insets0.top, insets1.top),
                Math.min(insets0.right, insets1.right),
                Math.min(insets0.bottom, insets1.bottom)
        );

        Insets hiderInsets = Insets.of(
                Math.max(insets0.left, insets1.left),
                Math.max(insets0.top, insets1.top),
                Math.max(insets0.right, insets1.right),
                Math.max(insets0.bottom, insets1.bottom)
        );

        // step3. 触发动画 callback 的前置阶段
        MultiHolder multiHolder = new MultiHolder(29, lowerInsets, hiderInsets);

        // Prepare is dispatched now with the new insets, before the update listener is attached.
        InsetsAnimations.dispatchOnPrepare(view, holder, compat, false);

        // step4. 添加 animator 回调
        animator.addUpdateListener(
                new InsetsAnimationUpdater(
                        holder,
                        compat,
                        finalInsets,
                        changedTypes,
                        view
                )
        );

        // AnimationListener receives the same holder and view as the update listener.
        animator.addListener(
                new AnimationListener(
                        3,
                        holder,
                        view
                )
        );

        // step5. 启动动画，这里需要在 onPreDraw 阶段开启动画
        MenuRunnable startRunnable = new MenuRunnable(
                view, holder, multiHolder, animator
        );

        // The listener is registered both for pre-draw and for attach state, so the animator
        // starts at the next pre-draw instead of during this dispatch.
        if (view != null) {
            PreDrawAttachListener listener = new PreDrawAttachListener(view, startRunnable);
            ViewTreeObserver observer = view.getViewTreeObserver();
            observer.addOnPreDrawListener(listener);
            view.addOnAttachStateChangeListener(listener);
        } else {
            ThrowHelper.throwNullPointerMessage("view == null");
        }

        // The baseline moves to the target insets at once, so a further dispatch during the
        // animation is compared against the target, not the start.
        this.lastInsets = compat;

        return view.getTag(R.id.tag_on_apply_window_listener) != null
                ? insets
                : view.onApplyWindowInsets(insets);
    }
}
