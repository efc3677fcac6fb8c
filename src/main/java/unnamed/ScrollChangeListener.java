/*
 * Decides on each scroll of a tab's view whether the activity's bars are shown or hidden, ignoring
 * events unless the tab is attached to the given host state and is the current tab. When agentOpen
 * is false the bars are simply shown. Otherwise vertical movement is summed in the activity's
 * ScrollState: it hides the bars after hideThreshold units downward and shows them after
 * showThreshold units upward or at the top.
 */
package unnamed;

import android.view.View;
import android.view.animation.PathInterpolator;

import com.kh.browser.MainActivity;

public final class ScrollChangeListener implements View.OnScrollChangeListener {
    public final MainActivity activity;
    public final WebTab tab;
    public final SelectionWebView hostState;

    public ScrollChangeListener(MainActivity activity2, WebTab webTab, SelectionWebView hostState) {
        this.activity = activity2;
        this.tab = webTab;
        this.hostState = hostState;
    }

    /**
     * The third argument is the view's new vertical offset despite its name; change is measured
     * against the stored lastScrollY, not against oldY.
     */
    @Override
    public final void onScrollChange(View view, int scrollX, int delta, int oldX, int oldY) {
        VisibilityMode visibilityMode;
        PathInterpolator pathInterpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
        MainActivity mainActivity = this.activity;
        WebTab webTab = this.tab;
        if (!mainActivity.isTabAttached(webTab, this.hostState)) {
            return;
        }
        if (webTab != mainActivity.getCurrentTab()) {
            return;
        }
        if (!mainActivity.agentOpen) {
            ScrollState sessionStore = mainActivity.getSessionStore();
            sessionStore.lastScrollY = delta;
            sessionStore.accumulated = 0;
            if (!mainActivity.chromeShown) {
                mainActivity.animateBars(true, true);
                return;
            }
            return;
        }
        boolean touchBlocked = mainActivity.isTouchBlocked(false);
        ScrollState sessionStore2 = mainActivity.getSessionStore();
        boolean chromeShown = mainActivity.chromeShown;
        Integer num = sessionStore2.lastScrollY;
        sessionStore2.lastScrollY = delta;
        // A blocked touch, or the first event with no stored offset, gives no baseline, so the
        // total resets and the bars stay as they are.
        if (touchBlocked || num == null) {
            sessionStore2.accumulated = 0;
            visibilityMode = VisibilityMode.NONE;
        } else if (delta <= 0) {
            sessionStore2.accumulated = 0;
            visibilityMode = chromeShown ? VisibilityMode.NONE : VisibilityMode.SHOW;
        } else {
            int i = delta - num.intValue();
            // Ignore no-op and implausibly large jumps.
            if (i == 0 || Math.abs(i) > 2000) {
                visibilityMode = VisibilityMode.NONE;
            } else {
                int i2 = sessionStore2.accumulated;
                // Reset the running total when the scroll direction changes.
                if (i2 != 0 && (i2 > 0) != (i > 0)) {
                    i2 = 0;
                    sessionStore2.accumulated = 0;
                }
                // Example: with lastScrollY 100 and a new offset of 130 the change is 30. If the
                // total was -20 it resets first and becomes 30; otherwise it keeps growing toward
                // hideThreshold.
                int i3 = i2 + i;
                sessionStore2.accumulated = i3;
                // Reaching a threshold clears the total, so the next toggle needs a full threshold
                // of movement again.
                if (chromeShown && i3 >= sessionStore2.hideThreshold) {
                    sessionStore2.accumulated = 0;
                    visibilityMode = VisibilityMode.HIDE;
                } else if (!chromeShown && i3 <= (-sessionStore2.showThreshold)) {
                    sessionStore2.accumulated = 0;
                    visibilityMode = VisibilityMode.SHOW;
                } else {
                    visibilityMode = VisibilityMode.NONE;
                }
            }
        }
        // Ordinal 0 leaves the bars alone, 1 animates them in and 2 animates them out; any other
        // ordinal goes to ErrorLogger.fail.
        int ordinal = visibilityMode.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                mainActivity.animateBars(true, true);
            } else if (ordinal == 2) {
                mainActivity.animateBars(false, true);
            } else {
                ErrorLogger.fail();
            }
        }
    }
}
