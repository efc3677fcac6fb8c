/*
 * Forwards a WebView download request to MainActivity.startDownload with its arguments unchanged.
 * The request goes ahead only while the tab is still attached to this WebView and is not the
 * native home page; otherwise it is dropped.
 */
package unnamed;

import android.view.animation.PathInterpolator;
import android.webkit.DownloadListener;

import com.kh.browser.MainActivity;

public final class WebDownloadListener implements DownloadListener {
    public final MainActivity activity;
    public final WebTab tab;
    public final SelectionWebView webView;
    public WebDownloadListener(MainActivity activity, WebTab tab, SelectionWebView webView) {
        this.activity = activity;
        this.tab = tab;
        this.webView = webView;
    }
    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
        MainActivity activity = this.activity;
        WebTab tab = this.tab;
        if (!activity.isTabAttached(tab, webView) || tab.isNativeHome) {
            return;
        }
        // A null url throws NullPointerException here, so startDownload is never reached with one.
        url.getClass();
        activity.startDownload(url, userAgent, contentDisposition, mimeType, contentLength);
    }
}
