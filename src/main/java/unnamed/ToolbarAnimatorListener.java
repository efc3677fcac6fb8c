/*
 * Reacts to the end of a toolbar animation. It always resets the web layer when the binding exists
 * and clears the activity's progressAnimator if it is this animation. Only when the animation was
 * not cancelled does it run animateToolbar with the stored offsets and visibility, then record the
 * current tab's scroll position in the session store.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.PathInterpolator;

import com.kh.browser.MainActivity;

/** Finishes a toolbar animation and records the current tab's scroll position. */
public final class ToolbarAnimatorListener extends AnimatorListenerAdapter {

    public final MainActivity activity;

    /**
     * Set by onAnimationCancel. Android also calls onAnimationEnd after a cancel, so this flag is
     * what skips the follow-up work.
     */
    public boolean cancelled;

    public final boolean visible;

    public final int startOffset;

    public final int endOffset;

    public ToolbarAnimatorListener(MainActivity activity,
                                    boolean visible, int startOffset, int endOffset) {
        super();
        this.activity = activity;
        this.visible = visible;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        animation.getClass();
        cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        animation.getClass();
        PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
        if (activity.binding != null) {
            activity.setWebLayerType(0);
        }
        ValueAnimator progressAnimator = activity.progressAnimator;
        Integer scrollY = null;
        // Compared by identity, so a newer animator already stored in the activity is not cleared.
        if (progressAnimator == animation) {
            activity.progressAnimator = null;
        }
        if (cancelled) return;

        activity.animateToolbar(startOffset, endOffset, visible);
        ScrollState scrollStateSessionStore = activity.getSessionStore();
        WebTab currentTab = activity.getCurrentTab();
        if (currentTab != null) {
            View webView = currentTab.webView;
            if (webView != null) {
                scrollY = webView.getScrollY();
            }
        }
        // lastScrollY is null when there is no current tab or it has no web view, and accumulated
        // restarts at 0 from this position.
        scrollStateSessionStore.lastScrollY = scrollY;
        scrollStateSessionStore.accumulated = 0;
    }
}
