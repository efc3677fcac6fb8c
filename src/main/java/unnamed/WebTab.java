/*
 * Holds the mutable state of one browser tab: fixed id, current URL and title, the attached
 * WebView, load progress, native-home flags, error state, backgrounding data, a blocked-request
 * counter and a recovery tracker. The constructor takes id, URL, title, native-home flag, favicon
 * id and openedByPage, and starts the rest empty: no WebView, not loaded, progress 100, no error,
 * not backgrounded. equals, hashCode and toString cover every field, mutable ones included, so a
 * tab's hash changes as its state changes.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public final class WebTab {
    /**
     * Only the id, openedByPage and the two helper objects are final; everything else is changed
     * in place while the tab lives.
     */
    public final String tabId;
    public String url;
    public String title;
    /**
     * Null until a WebView is attached; the zoom dialog handler skips tabs whose webView is null.
     */
    public SelectionWebView webView;

    public String mobileUserAgent;
    public boolean hasLoaded;

    public boolean isNativeHome;
    public boolean canReturnToNativeHome;
    public boolean nativeHomeBackedByWebHistory;
    public NativeHomeForward nativeHomeForward;
    public String quickAccessFaviconId;
    public long quickAccessFaviconGeneration;
    /**
     * Starts at 100 rather than 0 for a new tab.
     */
    public int progress;
    public boolean needsDisplayModeReload;
    public boolean navigationFailed;
    public BrowserPageError pageError;
    /**
     * Boxed so that null can mean no backgrounding time is recorded.
     */
    public Long backgroundedAtElapsedMs;
    public boolean releasedForInactivity;
    public final boolean openedByPage;
    /**
     * AtomicInteger allows updates from several threads, but it keeps Object's identity equals and
     * hashCode, so it adds this instance's identity, not its count, to the tab's hash.
     */
    public final AtomicInteger blockedRequestCount = new AtomicInteger(0);
    public final RecoveryTracker recoveryTracker = new RecoveryTracker();

    // The tab id under the name Kotlin callers read (tab.id), e.g. SuspendTask2's preview cache.
    public final String getId() {
        return tabId;
    }

    public WebTab(String id, String url, String title, boolean isNativeHome, String quickAccessFaviconId, boolean openedByPage) {
        this.tabId = id;
        this.url = url;
        this.title = title;
        this.webView = null;
        this.mobileUserAgent = "";
        this.hasLoaded = false;
        this.isNativeHome = isNativeHome;
        this.canReturnToNativeHome = false;
        this.nativeHomeBackedByWebHistory = false;
        this.nativeHomeForward = null;
        this.quickAccessFaviconId = quickAccessFaviconId;
        this.quickAccessFaviconGeneration = 0L;
        this.progress = 100;
        this.needsDisplayModeReload = false;
        this.navigationFailed = false;
        this.pageError = null;
        this.backgroundedAtElapsedMs = null;
        this.releasedForInactivity = false;
        this.openedByPage = openedByPage;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // Compares all fields, mutable ones too; since the hash uses them as well, a tab kept
            // in a hash set or map is no longer found after its URL, title or progress changes.
            return (obj instanceof WebTab) && ObjectUtils.areEqual(this.tabId, ((WebTab) obj).tabId) && ObjectUtils.areEqual(this.url, ((WebTab) obj).url) && ObjectUtils.areEqual(this.title, ((WebTab) obj).title) && ObjectUtils.areEqual(this.webView, ((WebTab) obj).webView) && ObjectUtils.areEqual(this.mobileUserAgent, ((WebTab) obj).mobileUserAgent) && this.hasLoaded == ((WebTab) obj).hasLoaded && this.isNativeHome == ((WebTab) obj).isNativeHome && this.canReturnToNativeHome == ((WebTab) obj).canReturnToNativeHome && this.nativeHomeBackedByWebHistory == ((WebTab) obj).nativeHomeBackedByWebHistory && ObjectUtils.areEqual(this.nativeHomeForward, ((WebTab) obj).nativeHomeForward) && ObjectUtils.areEqual(this.quickAccessFaviconId, ((WebTab) obj).quickAccessFaviconId) && this.quickAccessFaviconGeneration == ((WebTab) obj).quickAccessFaviconGeneration && this.progress == ((WebTab) obj).progress && this.needsDisplayModeReload == ((WebTab) obj).needsDisplayModeReload && this.navigationFailed == ((WebTab) obj).navigationFailed && ObjectUtils.areEqual(this.pageError, ((WebTab) obj).pageError) && ObjectUtils.areEqual(this.backgroundedAtElapsedMs, ((WebTab) obj).backgroundedAtElapsedMs) && this.releasedForInactivity == ((WebTab) obj).releasedForInactivity && this.openedByPage == ((WebTab) obj).openedByPage && ObjectUtils.areEqual(this.blockedRequestCount, ((WebTab) obj).blockedRequestCount) && ObjectUtils.areEqual(this.recoveryTracker, ((WebTab) obj).recoveryTracker);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31, null references counting 0,
        // ending with the counter and the recovery tracker.
        int titleHash = StringFormatter.hashInto(this.title, StringFormatter.hashInto(this.url, this.tabId.hashCode() * 31, 31), 31);
        SelectionWebView selectionWebView = this.webView;
        int flagsHash = HashUtils.hashBoolean(HashUtils.hashBoolean(HashUtils.hashBoolean(HashUtils.hashBoolean(StringFormatter.hashInto(this.mobileUserAgent, (titleHash + (selectionWebView == null ? 0 : selectionWebView.hashCode())) * 31, 31), 31, this.hasLoaded), 31, this.isNativeHome), 31, this.canReturnToNativeHome), 31, this.nativeHomeBackedByWebHistory);
        NativeHomeForward forward = this.nativeHomeForward;
        int forwardHash = (flagsHash + (forward == null ? 0 : forward.hashCode())) * 31;
        String faviconId = this.quickAccessFaviconId;
        int progressHash = HashUtils.hashBoolean(HashUtils.hashBoolean(HashUtils.hashInt(this.progress, HashUtils.hashLong(this.quickAccessFaviconGeneration, (forwardHash + (faviconId == null ? 0 : faviconId.hashCode())) * 31, 31), 31), 31, this.needsDisplayModeReload), 31, this.navigationFailed);
        BrowserPageError browserPageError = this.pageError;
        int errorHash = (progressHash + (browserPageError == null ? 0 : browserPageError.hashCode())) * 31;
        Long backgroundedAt = this.backgroundedAtElapsedMs;
        return this.recoveryTracker.hashCode() + ((this.blockedRequestCount.hashCode() + HashUtils.hashBoolean(HashUtils.hashBoolean((errorHash + (backgroundedAt != null ? backgroundedAt.hashCode() : 0)) * 31, 31, this.releasedForInactivity), 31, this.openedByPage)) * 31);
    }

    @Override
    public final String toString() {
        String tabId = this.tabId;
        String url = this.url;
        String title = this.title;
        SelectionWebView selectionWebView = this.webView;
        String mobileUserAgent = this.mobileUserAgent;
        boolean hasLoaded = this.hasLoaded;
        boolean isNativeHome = this.isNativeHome;
        boolean canReturnToNativeHome = this.canReturnToNativeHome;
        boolean nativeHomeBackedByWebHistory = this.nativeHomeBackedByWebHistory;
        NativeHomeForward nativeHomeForward = this.nativeHomeForward;
        String quickAccessFaviconId = this.quickAccessFaviconId;
        long quickAccessFaviconGeneration = this.quickAccessFaviconGeneration;
        int progress = this.progress;
        boolean needsDisplayModeReload = this.needsDisplayModeReload;
        boolean navigationFailed = this.navigationFailed;
        BrowserPageError browserPageError = this.pageError;
        Long backgroundedAtElapsedMs = this.backgroundedAtElapsedMs;
        boolean releasedForInactivity = this.releasedForInactivity;
        boolean openedByPage = this.openedByPage;
        AtomicInteger atomicInteger = this.blockedRequestCount;
        RecoveryTracker tracker = this.recoveryTracker;
        StringBuilder sb = new StringBuilder();
        sb.append("WebTab(id=");
        sb.append(tabId);
        sb.append(", url=");
        sb.append(url);
        sb.append(", title=");
        sb.append(title);
        sb.append(", webView=");
        sb.append(selectionWebView);
        sb.append(", mobileUserAgent=");
        sb.append(mobileUserAgent);
        sb.append(", hasLoaded=");
        sb.append(hasLoaded);
        sb.append(", isNativeHome=");
        sb.append(isNativeHome);
        sb.append(", canReturnToNativeHome=");
        sb.append(canReturnToNativeHome);
        sb.append(", nativeHomeBackedByWebHistory=");
        sb.append(nativeHomeBackedByWebHistory);
        sb.append(", nativeHomeForward=");
        sb.append(nativeHomeForward);
        sb.append(", quickAccessFaviconId=");
        sb.append(quickAccessFaviconId);
        sb.append(", quickAccessFaviconGeneration=");
        sb.append(quickAccessFaviconGeneration);
        sb.append(", progress=");
        sb.append(progress);
        sb.append(", needsDisplayModeReload=");
        sb.append(needsDisplayModeReload);
        sb.append(", navigationFailed=");
        sb.append(navigationFailed);
        sb.append(", pageError=");
        sb.append(browserPageError);
        sb.append(", backgroundedAtElapsedMs=");
        sb.append(backgroundedAtElapsedMs);
        sb.append(", releasedForInactivity=");
        sb.append(releasedForInactivity);
        sb.append(", openedByPage=");
        sb.append(openedByPage);
        sb.append(", blockedRequestCount=");
        sb.append(atomicInteger);
        sb.append(", recoveryTracker=");
        sb.append(tracker);
        sb.append(")");
        return sb.toString();
    }
}
