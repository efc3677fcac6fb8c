/*
 * Forwards find-in-page match counts from one tab's WebView to the activity, and drops results
 * that no longer match what the activity shows.
 */
package unnamed;

import android.webkit.WebView;

import com.kh.browser.MainActivity;

public final class FindResultListener implements WebView.FindListener {
    public final MainActivity activity;

    public final  WebTab tab;

    public final  WebView tabWebView;


    public FindResultListener(MainActivity activity, final WebTab tab, final WebView tabWebView) {

        this.activity = activity;
        this.tab = tab;
        this.tabWebView = tabWebView;
    }

    @Override
    public final void onFindResultReceived(int activeMatchOrdinal, int total, boolean done) {
        MainActivity activity = this.activity;
        // A result is passed on only if find mode is on, the activity's pendingUrl equals this
        // tab's tabId, this tab is current, and the tab still holds the same WebView this listener
        // was made for.
        if (!(activity.findInPageActive && ObjectUtils.equal(activity.pendingUrl, this.tab.tabId) && activity.getCurrentTab() == this.tab && this.tab.webView == this.tabWebView)) {
            return;
        }

        activity.updateFindCount(activeMatchOrdinal, total, done);
    }
}
