package unnamed;

import com.kh.browser.MainActivity;

/**
 * A step of the main screen's layout posted to its root view, so it runs after the current layout
 * or insets pass. Action 0 follows a size change; 3 follows the keyboard's animation end.
 */
public final class ViewRunnable implements Runnable {
    public final MainActivity activity;
    public final int action;

    public ViewRunnable(MainActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                activity.applyLayoutChange();
                return;
            default:
                // The keyboard has settled: its final insets and the bars' place.
                activity.applyWindowInsets();
                activity.updateToolbarLayout();
                return;
        }
    }
}
