package unnamed;

import android.view.ViewGroup;

public final class VisibilityTransitionListener extends TransitionListenerBase {
    public boolean canceled = false;
    public final ViewGroup target;

    public VisibilityTransitionListener(ViewGroup viewGroup) {
        this.target = viewGroup;
    }

    /**
     * Pause lifts layout suppression and resume restores it, so the group can lay out while the
     * transition is paused.
     */
    @Override // unnamed.TransitionListenerBase
    public final void onTransitionPause() {
        ViewGroupUtils.setSuppressLayout(this.target, false);
    }

    @Override // unnamed.TransitionListenerBase
    public final void onTransitionResume() {
        ViewGroupUtils.setSuppressLayout(this.target, true);
    }

    @Override // unnamed.TransitionListenerBase
    public final void onTransitionEnd(ViewTransition transition) {
        // After onTransitionCancel has set canceled, end leaves the layout alone. The listener
        // always removes itself, so it serves one transition only.
        if (!this.canceled) {
            ViewGroupUtils.setSuppressLayout(this.target, false);
        }
        transition.removeListener(this);
    }

    @Override // unnamed.TransitionListenerBase
    public final void onTransitionCancel(ViewTransition transition) {
        ViewGroupUtils.setSuppressLayout(this.target, false);
        this.canceled = true;
    }
}
