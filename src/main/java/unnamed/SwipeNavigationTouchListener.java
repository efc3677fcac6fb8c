/*
 * Turns a horizontal swipe on a view into switching the active tab, and a touch without a long
 * enough swipe into a click. ACTION_DOWN records the starting x in the shared DragGestureTracker.
 * ACTION_UP measures the horizontal distance from that point and rotates tabs if the distance
 * exceeds 48 dp, otherwise it calls performClick. Every event is consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.PathInterpolator;

import com.kh.browser.MainActivity;

public final class SwipeNavigationTouchListener implements View.OnTouchListener {
    public final DragGestureTracker touchState;
    public final MainActivity activity;

    public SwipeNavigationTouchListener(DragGestureTracker touchState, MainActivity activity) {
        this.touchState = touchState;
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        PathInterpolator pathInterpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
        int actionMasked = motionEvent.getActionMasked();
        DragGestureTracker tracker = this.touchState;
        MainActivity mainActivity = this.activity;
        // 0 is ACTION_DOWN and 1 is ACTION_UP. Moves and cancels are consumed with no action, so
        // after a cancel startX keeps its old value until the next down.
        if (actionMasked != 0) {
            if (actionMasked != 1) {
                return true;
            }
            float x = motionEvent.getX() - tracker.startX;
            if (Math.abs(x) > mainActivity.dpToPx(48)) {
                // A leftward swipe (negative delta) passes 1 and a rightward swipe passes -1. For
                // example, if dpToPx(48) returns 96, a finger going from x=300 to x=100 gives
                // -200, whose magnitude exceeds 96, so rotateActiveTab(1) runs.
                mainActivity.rotateActiveTab(x < 0.0f ? 1 : -1);
                return true;
            }
            // Returning true consumes the events that would normally produce a click. Calling
            // performClick here keeps click listeners and accessibility clicks working for short
            // touches.
            view.performClick();
            return true;
        }
        tracker.startX = motionEvent.getX();
        return true;
    }
}
