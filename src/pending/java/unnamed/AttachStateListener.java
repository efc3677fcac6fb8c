/*
 * One attach-state listener whose kind selects the target it cleans up for: global-layout hosts
 * (kind 0 and the default), an action dispatcher's touch-exploration listener (kind 1), and the
 * listeners of the two hide-on-scroll behaviors (kinds 2 and 3). Only kind 1 does anything on
 * attach, where it registers the dispatcher's listener; every kind unregisters on detach. The
 * layout-host kinds also remove this listener from the view, so they act on one detach only. Kinds
 * 1 to 3 stay registered across attach cycles.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityManager;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.HideViewOnScrollBehavior;

public final class AttachStateListener implements View.OnAttachStateChangeListener {
    /**
     * Selects both the branch and the target's expected type; it must match target's actual class,
     * or the casts in the callbacks fail.
     */
    public final int kind;
    public final Object target;

    public AttachStateListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private final void ignoreView(View view) {}

    private final void skipView(View view) {}

    private final void discardView(View view) {}

    private final void dropView(View view) {}

    @Override
    public final void onViewAttachedToWindow(View view) {
        switch (kind) {
            case 0:
                return;
            case 1:
                ActionDispatcher dispatcher = (ActionDispatcher) this.target;
                AccessibilityManager accessibilityManager = dispatcher.accessibilityManager;
                // The dispatcher's listener is never nulled on detach, so each new attach can
                // register the same listener again.
                if (dispatcher.touchListener != null && accessibilityManager != null && dispatcher.isAttachedToWindow()) {
                    accessibilityManager.addTouchExplorationStateChangeListener(dispatcher.touchListener);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        int i = kind;
        Object obj = target;
        switch (i) {
            case 0:
                GlobalLayoutHost host = (GlobalLayoutHost) obj;
                ViewTreeObserver observer = host.viewTreeObserver;
                if (observer != null) {
                    // A ViewTreeObserver that is no longer alive throws IllegalStateException when
                    // used. The host's stored observer is therefore swapped for the view's current
                    // one before the layout listener is removed.
                    if (!observer.isAlive()) {
                        host.viewTreeObserver = view.getViewTreeObserver();
                    }
                    host.viewTreeObserver.removeGlobalOnLayoutListener(host.layoutListener);
                }
                // Self-removal makes this detach cleanup run once; a later re-attach won't run it
                // again.
                view.removeOnAttachStateChangeListener(this);
                return;
            case 1:
                ActionDispatcher dispatcher = (ActionDispatcher) obj;
                AccessibilityManager.TouchExplorationStateChangeListener touchListener = dispatcher.touchListener;
                // Removal needs both the listener and the manager. The field is not cleared, which
                // lets a later attach re-register it.
                if (touchListener != null) {
                    AccessibilityManager accessibilityManager = dispatcher.accessibilityManager;
                    if (accessibilityManager != null) {
                        accessibilityManager.removeTouchExplorationStateChangeListener(touchListener);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                HideBottomViewOnScrollBehavior behavior = (HideBottomViewOnScrollBehavior) obj;
                TouchExplorationListener listener = behavior.h;
                // Kinds 2 and 3 clear the behavior's listener field after removing it, so repeated
                // detaches do nothing. With no manager, the field keeps its value.
                if (listener != null) {
                    AccessibilityManager accessibilityManager2 = behavior.g;
                    if (accessibilityManager2 != null) {
                        accessibilityManager2.removeTouchExplorationStateChangeListener(listener);
                        behavior.h = null;
                        return;
                    }
                    return;
                }
                return;
            case 3:
                HideViewOnScrollBehavior behavior2 = (HideViewOnScrollBehavior) obj;
                TouchExplorationListener listener2 = behavior2.c;
                if (listener2 != null) {
                    AccessibilityManager accessibilityManager3 = behavior2.b;
                    if (accessibilityManager3 != null) {
                        accessibilityManager3.removeTouchExplorationStateChangeListener(listener2);
                        behavior2.c = null;
                        return;
                    }
                    return;
                }
                return;
            default:
                // The default kind mirrors kind 0, for LayoutObserverHost targets.
                LayoutObserverHost host2 = (LayoutObserverHost) obj;
                ViewTreeObserver observer2 = host2.viewTreeObserver;
                if (observer2 != null) {
                    if (!observer2.isAlive()) {
                        host2.viewTreeObserver = view.getViewTreeObserver();
                    }
                    host2.viewTreeObserver.removeGlobalOnLayoutListener(host2.layoutListener);
                }
                view.removeOnAttachStateChangeListener(this);
                return;
        }
    }
}
