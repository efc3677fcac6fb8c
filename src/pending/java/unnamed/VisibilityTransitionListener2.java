/*
 * Keeps a view visible during a visibility transition and applies finalVisibility when the
 * animation finishes, unless it was cancelled. Layout of the parent ViewGroup is suppressed from
 * construction and released when the animation ends or the transition pauses; resume suppresses it
 * again and shows the view. Reverse playback shows the view at start and skips the end handling in
 * the two-argument onAnimationEnd.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

public final class VisibilityTransitionListener2 extends AnimatorListenerAdapter implements TransitionCallback
{
    public final View view;
    public final ViewGroup parent;
    public final int finalVisibility;
    /**
     * Set by onAnimationCancel; after that no visibility change is made, though layout suppression
     * is still released.
     */
    public boolean canceled = false;
    public final boolean canSuppress;
    public boolean layoutSuppressed;

    public VisibilityTransitionListener2(View view, int i)
    {
        this.view = view;
        this.finalVisibility = i;
        // A parent that is not a ViewGroup throws ClassCastException; a null parent makes every
        // suppression call do nothing.
        ViewGroup viewgroup = (ViewGroup)view.getParent();
        this.parent = viewgroup;
        canSuppress = true;
        // Suppression starts at once, before the transition runs.
        suppressLayout(true);
    }

    @Override
    public final void onTransitionStart(ViewTransition transition)
    {
    }

    @Override
    public final void onTransitionPause()
    {
        suppressLayout(false);
        if (!canceled)
        {
            ViewUtilsImpl viewUtils = ViewVisibilityUtils.IMPL;
            view.setTransitionVisibility(finalVisibility);
        }
    }

    @Override
    public final void onTransitionResume()
    {
        suppressLayout(true);
        if (!canceled)
        {
            ViewUtilsImpl viewUtils = ViewVisibilityUtils.IMPL;
            // 0 is View.VISIBLE.
            view.setTransitionVisibility(0);
        }
    }

    @Override
    public final void onTransitionEnd(ViewTransition transition)
    {
        // Removes this listener from the transition so later callbacks no longer reach it.
        transition.removeCallback(this);
    }

    @Override
    public final void onTransitionCancel(ViewTransition transition)
    {
    }

    public final void suppressLayout(boolean suppress)
    {
        // Tracks the current state so a repeated value does nothing; nothing is recorded without a
        // parent.
        if (canSuppress && layoutSuppressed != suppress)
        {
            ViewGroup viewgroup = parent;
            if (viewgroup != null)
            {
                layoutSuppressed = suppress;
                ViewGroupUtils.setSuppressLayout(viewgroup, suppress);
            }
        }
    }

    @Override
    public final void onAnimationCancel(Animator a)
    {
        canceled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animator, boolean isReverse)
    {
        // A reverse end is ignored entirely, including the release of suppression.
        if (!isReverse)
        {
            if (!canceled)
            {
                ViewUtilsImpl viewUtils = ViewVisibilityUtils.IMPL;
                view.setTransitionVisibility(finalVisibility);
                ViewGroup viewgroup = parent;
                if (viewgroup != null)
                {
                    viewgroup.invalidate();
                }
            }
            suppressLayout(false);
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator)
    {
    }

    @Override
    public final void onAnimationStart(Animator animator, boolean isReverse)
    {
        // Shows the view again when playing in reverse and invalidates the parent to redraw it.
        if (isReverse)
        {
            ViewUtilsImpl viewUtils = ViewVisibilityUtils.IMPL;
            view.setTransitionVisibility(0);
            ViewGroup viewgroup = parent;
            if (viewgroup != null)
            {
                viewgroup.invalidate();
            }
        }
    }

    @Override
    public final void onAnimationStart(Animator animator)
    {
    }

    @Override
    public final void onAnimationEnd(Animator animator)
    {
        if (!canceled)
        {
            ViewUtilsImpl viewUtils = ViewVisibilityUtils.IMPL;
            view.setTransitionVisibility(finalVisibility);
            ViewGroup viewgroup = parent;
            if (viewgroup != null)
            {
                viewgroup.invalidate();
            }
        }
        suppressLayout(false);
    }
}
