/*
 * Focus listener for the search input that hides the suggestions after focus leaves, but only
 * while the activity's cacheEnabled flag is set.
 */
package unnamed;

import android.view.View;
import android.view.animation.PathInterpolator;

import com.kh.browser.MainActivity;

/**
 * 搜索框的焦点变化监听.
 * <p>
 * 失焦且 cacheEnabled 为真时, 向搜索框投递一个 DispatchRunnable. 获焦无动作.
 */
public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final MainActivity activity;
    public final ScannerLayoutBinding searchBar;

    public SearchFocusListener(MainActivity activity, ScannerLayoutBinding searchBar) {
        this.activity = activity;
        this.searchBar = searchBar;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            PathInterpolator ease = MainActivity.EMPHASIZED_INTERPOLATOR;
            return;
        }
        if (!activity.cacheEnabled) {
            return;
        }
        ScannerLayoutBinding pair = this.searchBar;
        // The check runs in a posted runnable rather than at once. If focus returns to the input
        // before it runs, the suggestions are kept.
        pair.searchInput.post(() -> { if (!pair.searchInput.hasFocus()) activity.hideSuggestions(); });
    }
}
