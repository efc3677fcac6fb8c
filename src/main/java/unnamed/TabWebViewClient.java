/*
 * Per-tab WebView callbacks that keep one WebTab's url, title, progress, error and favicon state
 * in step with its page, and ask the MainActivity to redraw and save tabs. Every callback except
 * shouldInterceptRequest first checks isTabAttached and ignores events from a view the tab does
 * not own. onPageStarted resets per-page state. onPageFinished injects viewport, content-blocking
 * and dark-mode scripts and records history. The error callbacks fill pageError, and
 * onRenderProcessGone swaps in a new SelectionWebView. shouldInterceptRequest answers blocked
 * subresources with an empty 204, and shouldOverrideUrlLoading decides where each link goes.
 */
package unnamed;

import kotlinx.coroutines.Dispatchers;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kh.browser.MainActivity;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

public final class TabWebViewClient extends android.webkit.WebViewClient {
    public final MainActivity activity;
    public final WebTab tab;

    public TabWebViewClient(MainActivity activity, WebTab tab) {
        this.activity = activity;
        this.tab = tab;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap icon) {
        // When isTabAttached rejects this tab and view pair, nothing about the tab changes.
        if (!activity.isTabAttached(tab, view)) return;
        // Find-in-page is closed only for the visible tab, and only when pendingUrl holds this
        // tab's id.
        if (tab == activity.getCurrentTab() && activity.findInPageActive && Objects.equals(activity.pendingUrl, tab.tabId)) {
            activity.closeFindInPage(false);
        }
        // For the native home tab only a blank page is tracked: its url becomes about:blank with
        // progress 1, and any other url returns without changes.
        if (tab.isNativeHome) {
            if (url.equals("about:blank")) {
                tab.url = "about:blank";
                tab.progress = 1;
                activity.reloadIfCurrent(tab);
            }
            return;
        }
        tab.hasLoaded = true;
        // Forward goes home again only from the page that back from home showed.
        if (tab.nativeHomeForward != null && !url.equals(tab.nativeHomeForward.url)) tab.nativeHomeForward = null;
        if (tab == activity.getCurrentTab()) activity.animateBars(true, false);
        activity.applySettings(tab, view, url);
        // Each page start gets a new generation value, for example 3 becomes 4, and that new value
        // is the one passed along with the snapshot below.
        long generation = tab.quickAccessFaviconGeneration += 1L;
        tab.url = url;
        tab.progress = 1;
        // Blocked-request count, failure flag and error are per page, so they restart here;
        // shouldInterceptRequest increments the count again as requests are blocked.
        tab.blockedRequestCount.set(0);
        tab.navigationFailed = false;
        tab.pageError = null;
        // A snapshot is saved only when WebView supplied an icon with the page start.
        if (icon != null) MainActivity.saveSnapshot(activity, url, icon, tab.tabId, generation, 4);
        activity.reloadIfCurrent(tab);
        activity.persistTabs();
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        if (!activity.isTabAttached(tab, view)) return;
        // The home tab on finish only takes the new-tab title and full progress for about:blank;
        // other urls change nothing.
        if (tab.isNativeHome) {
            if (url.equals("about:blank")) {
                tab.url = "about:blank";
                tab.title = "新标签页";
                tab.progress = 100;
                activity.reloadIfCurrent(tab);
            }
            return;
        }

        // The site flags for the finished url decide which of the scripts below run.
        PageFlags page = activity.getCachedPage(url);
        // In desktop mode the script forces width=980 on the viewport meta tag, either creating a
        // tag marked as created or stashing the page's own content in an attribute. Otherwise it
        // reverses that, removing a created tag or restoring the stashed content, so switching
        // desktop mode off returns the page to its own viewport.
        String viewportScript = page.desktopViewport
                ? "(function() {\n" +
                  "  var head = document.head || document.getElementsByTagName('head')[0];\n" +
                  "  if (!head) return 'missing-head';\n" +
                  "  var viewport = document.querySelector('meta[name=\"viewport\"]');\n" +
                  "  if (!viewport) {\n" +
                  "    viewport = document.createElement('meta');\n" +
                  "    viewport.name = 'viewport';\n" +
                  "    viewport.setAttribute('data-kanhai-created', 'true');\n" +
                  "    head.appendChild(viewport);\n" +
                  "  } else if (!viewport.hasAttribute('data-kanhai-original')) {\n" +
                  "    viewport.setAttribute('data-kanhai-original', viewport.getAttribute('content') || '');\n" +
                  "  }\n" +
                  "  viewport.setAttribute('content', 'width=980');\n" +
                  "  return viewport.getAttribute('content');\n" +
                  "})();"
                : "(function() {\n" +
                  "  var viewport = document.querySelector('meta[name=\"viewport\"]');\n" +
                  "  if (!viewport) return 'missing-viewport';\n" +
                  "  if (viewport.getAttribute('data-kanhai-created') === 'true') {\n" +
                  "    viewport.remove();\n" +
                  "    return 'removed';\n" +
                  "  }\n" +
                  "  if (viewport.hasAttribute('data-kanhai-original')) {\n" +
                  "    viewport.setAttribute('content', viewport.getAttribute('data-kanhai-original'));\n" +
                  "    viewport.removeAttribute('data-kanhai-original');\n" +
                  "    return viewport.getAttribute('content');\n" +
                  "  }\n" +
                  "  return viewport.getAttribute('content') || '';\n" +
                  "})();";
        activity.runScript(tab, view, viewportScript);
        activity.runScript(tab, view, MainActivity.LOG_TAG);
        activity.getHomeStore();
        BlockingLevel mode = activity.performanceMode;
        Boolean siteBlocking = page.contentBlocking;
        String blockCss;
        // A per-site setting overrides the global blocking mode.
        if (!Boolean.FALSE.equals(siteBlocking) && (Boolean.TRUE.equals(siteBlocking) || mode != BlockingLevel.OFF)) {
            // Worked cases: a site flag of false never injects; a site flag of true injects even
            // when the mode is OFF; with no site flag, injection follows whether the mode is OFF.
            // The id check keeps a second run on the same document from adding another style.
            blockCss = "\n            (function(){\n" +
                    "              if (document.getElementById('kh-content-blocking-style')) return;\n" +
                    "              var s=document.createElement('style');\n" +
                    "              s.id='kh-content-blocking-style';\n" +
                    "              s.textContent='[id^=\"google_ads_\"],.adsbygoogle,[class~=\"advertisement\"]," +
                    "[class~=\"ad-banner\"],[data-ad-slot]{display:none!important;min-height:0!important}';\n" +
                    "              (document.head||document.documentElement).appendChild(s);\n" +
                    "            })();\n        ";
        } else {
            blockCss = null;
        }
        if (blockCss != null) activity.runScript(tab, view, blockCss);
        // Force-dark: inject an invert-filter stylesheet once per page.
        if (page.forceDark) {
            // Media elements get the same invert and hue-rotate a second time, which cancels out,
            // so images and video keep their own colours inside the inverted page.
            activity.runScript(tab, view,
                    "\n            (function(){\n" +
                    "              if (document.getElementById('kh-force-dark-style')) return;\n" +
                    "              var s=document.createElement('style');\n" +
                    "              s.id='kh-force-dark-style';\n" +
                    "              s.textContent='html{background:#111!important;color-scheme:dark!important;" +
                    "filter:invert(1) hue-rotate(180deg)!important}" +
                    "img,video,picture,canvas,svg,iframe{filter:invert(1) hue-rotate(180deg)!important}';\n" +
                    "              (document.head||document.documentElement).appendChild(s);\n" +
                    "            })();\n        ");
        }
        tab.url = url;
        String title = view.getTitle();
        if (title == null) title = "";
        // A missing or blank page title falls back to the host text from tabHost.
        tab.title = StringChecks.isBlank(title) ? MainActivity.tabHost(tab) : title;
        tab.progress = 100;
        // For the visible tab, scroll tracking restarts from the finished page's scroll offset
        // with nothing accumulated.
        if (tab == activity.getCurrentTab()) {
            ScrollState session = activity.getSessionStore();
            session.lastScrollY = view.getScrollY();
            session.accumulated = 0;
        }
        // A page that finishes without a navigation failure clears the renderer-recovery flag, so
        // a later renderer loss gets one more rebuild instead of the error page.
        if (!tab.navigationFailed) tab.recoveryTracker.rebuilt = false;
        if (activity.binding != null) activity.binding.refreshLayout.setRefreshing(false);
        activity.reloadIfCurrent(tab);
        WebTab current = (WebTab) ListUtils.getOrNull(activity.activeIndex, activity.tabs);
        // reloadTab runs only when the tab at activeIndex carries this tab's id.
        if (Objects.equals(current != null ? current.tabId : null, tab.tabId)) activity.reloadTab(tab, false);
        activity.persistTabs();
        // History is recorded only for http and https pages.
        if (StringAffixes.startsWith(url, "http://", false) || StringAffixes.startsWith(url, "https://", false)) {
            HistoryEntity h = new HistoryEntity(UUID.randomUUID().toString(), url, tab.title, System.currentTimeMillis());
            // In STANDARD mode the entry is written by a coroutine on the IO dispatcher. Other
            // modes keep it in the in-memory closedTabs list, newest first, capped at 100: with
            // 101 entries, subList(100, 101) is cleared, leaving 100.
            if (activity.getDisplayMode() == BrowseMode.STANDARD) {
                CoroutineLaunch.launch(LifecycleScopes.of(activity),
                        Dispatchers.getIO(),
                        new StartupCoroutine(activity, h, null, 0),
                        2);
            } else {
                activity.closedTabs.add(0, h);
                if (activity.closedTabs.size() > 100) activity.closedTabs.subList(100, activity.closedTabs.size()).clear();
            }
        }
        // A quick-access favicon is cached now if the view has one, and a delayed runnable is
        // posted with the current generation. A later page start or a user-gesture navigation
        // raises that generation.
        String iconId = tab.quickAccessFaviconId;
        if (iconId != null) {
            Bitmap icon = view.getFavicon();
            if (icon != null) activity.cacheThumbnail(url, icon, iconId, tab.tabId, tab.quickAccessFaviconGeneration);
            long expectedGeneration = tab.quickAccessFaviconGeneration;
            view.postDelayed(new QuickAccessFaviconRunnable(tab, iconId, expectedGeneration), 5000L);
        }
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (!activity.isTabAttached(tab, view)) return;
        // Only main-frame failures on non-home tabs produce an error page; failed subresources are
        // ignored.
        if (tab.isNativeHome || !request.isForMainFrame()) return;
        tab.navigationFailed = true;
        int code = error.getErrorCode();
        CharSequence descSequence = error.getDescription();
        String description = descSequence != null ? descSequence.toString() : null;
        // The message is chosen by error code: SSL handshake failure, timeout or connect failure,
        // and host lookup failure each get a fixed text. Other codes use WebView's description
        // unless it is null or blank, in which case a generic network text is used.
        String message = code == WebViewClient.ERROR_FAILED_SSL_HANDSHAKE
                ? "无法建立安全连接。"
                : code == WebViewClient.ERROR_TIMEOUT || code == WebViewClient.ERROR_CONNECT
                ? "连接网站超时，请稍后重试。"
                : code == WebViewClient.ERROR_HOST_LOOKUP
                ? "找不到网站地址，请检查网址或网络连接。"
                : description != null ? (!StringChecks.isBlank(description) ? description : "加载网页时发生网络错误。") : "加载网页时发生网络错误。";
        tab.pageError = new BrowserPageError(
                ErrorCategory.NETWORK,
                "网页暂时无法打开",
                message,
                request.getUrl().toString());
        activity.reloadIfCurrent(tab);
    }

    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
        if (!activity.isTabAttached(tab, view)) return;
        // Only main-frame responses with status 400 or above count: a 404 sets an error whose text
        // includes HTTP 404, while a 304 returns here.
        if (tab.isNativeHome || !request.isForMainFrame() || response.getStatusCode() < 400) return;
        tab.navigationFailed = true;
        tab.pageError = new BrowserPageError(
                ErrorCategory.NETWORK,
                "网站返回了错误",
                "服务器返回 HTTP " + response.getStatusCode() + "，请稍后重试。",
                request.getUrl().toString());
        activity.reloadIfCurrent(tab);
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError sslError) {
        // Certificate errors are always refused; the page is then shown as failed.
        handler.cancel();
        // cancel runs before the attachment check, so the request is refused even when the view is
        // stale.
        if (!activity.isTabAttached(tab, view)) return;
        if (tab.isNativeHome) return;
        tab.navigationFailed = true;
        String failedUrl = sslError.getUrl();
        tab.pageError = new BrowserPageError(
                ErrorCategory.CERTIFICATE,
                "已阻止不安全的网页",
                "网站证书无效或身份无法确认。为保护你的信息，浏览器不会继续访问。",
                StringChecks.isBlank(failedUrl != null ? failedUrl : "") ? tab.url : (failedUrl != null ? failedUrl : ""));
        activity.reloadIfCurrent(tab);
    }

    @Override
    public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        // Only the WebView the tab currently owns is rebuilt.
        if (!activity.isTabAttached(tab, view)) return true;
        // crashed only changes the toast text shown after a rebuild.
        boolean crashed = detail.didCrash();
        // Besides the attachment check, the view must also be the tab's current webView.
        if (tab.webView != view) return true;
        if (tab == activity.getCurrentTab() && activity.customView != null) activity.clearCustomView(false);
        // The url to restore, with about:blank used when the tab's url is blank.
        String u = !StringChecks.isBlank(tab.url) ? tab.url : "about:blank";
        boolean wasNativeHome = tab.isNativeHome;
        RecoveryTracker tracker = tab.recoveryTracker;
        RecoveryDecision action;
        // The first renderer loss rebuilds the WebView; a second one shows an error.
        if (tracker.rebuilt) {
            action = RecoveryDecision.SHOW_ERROR;
        } else {
            // rebuilt stays true until onPageFinished sees a page finish without navigationFailed.
            // Two renderer losses with no successful load between them therefore lead to the error
            // page.
            tracker.rebuilt = true;
            action = RecoveryDecision.REBUILD_ONCE;
        }
        // The dead view is detached from its parent before the replacement is created.
        ViewParent viewParent = view.getParent();
        ViewGroup parent = viewParent instanceof ViewGroup ? (ViewGroup) viewParent : null;
        if (parent != null) parent.removeView(view);
        SelectionWebView replacement = new SelectionWebView(activity);
        tab.webView = replacement;
        // The mobile user agent is read from the new view's default settings before
        // configureWebView runs on it.
        tab.mobileUserAgent = replacement.getSettings().getUserAgentString();
        try {
            // The old view's clients are swapped out so late callbacks from it no longer reach
            // this client. Any failure during teardown is swallowed so the rebuild goes on.
            view.setWebChromeClient(null);
            view.setWebViewClient(new android.webkit.WebViewClient());
            view.destroy();
        } catch (Throwable ignored) {}
        activity.configureWebView(tab, replacement);
        // Only the visible tab's new view is put into cameraContainer, where -1 for both sizes
        // makes it fill the container.
        if (tab == activity.getCurrentTab()) {
            activity.binding.cameraContainer.removeAllViews();
            activity.binding.cameraContainer.addView(replacement, -1, -1);
        }

        // Both handled branches return true, which tells WebView the app has dealt with the
        // renderer loss; returning false would let the system end the app.
        switch (action) {
            case REBUILD_ONCE:
                tab.pageError = null;
                tab.navigationFailed = false;
                // A web page reloads its saved url in the new view with settings applied; the home
                // tab is only redrawn.
                if (!wasNativeHome) {
                    WebView rebuilt = tab.webView;
                    if (rebuilt != null) {
                        activity.applySettings(tab, rebuilt, u);
                        rebuilt.loadUrl(u);
                    }
                } else {
                    activity.reloadIfCurrent(tab);
                }
                activity.showToast(crashed ? "网页进程已崩溃，正在恢复" : "网页进程已停止，正在恢复");
                return true;
            case SHOW_ERROR:
                tab.navigationFailed = true;
                tab.pageError = new BrowserPageError(
                        ErrorCategory.RENDERER,
                        "网页进程连续停止",
                        "已暂停自动恢复，避免反复崩溃。你可以手动重试或返回主页。",
                        u);
                activity.reloadIfCurrent(tab);
                return true;
            default:
                return false;
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Requests from any view other than the tab's current webView get default handling without
        // filtering.
        if (tab.webView != view) return super.shouldInterceptRequest(view, request);
        String pageUrl = tab.url;
        PageFlags pageFlags = activity.getCachedPage(pageUrl);
        Set filters = RequestFilter.filters;
        String requestUrl = request.getUrl().toString();
        boolean forMainFrame = request.isForMainFrame();
        BlockingLevel mode = activity.performanceMode;
        Boolean siteBlocking = pageFlags.contentBlocking;
        // The filter rules are read once and used for the whole decision on this request.
        FilterRules rules = (FilterRules) activity.getHomeStore().rules.get();
        InterceptResult result;
        decide:
        {
            // Main-frame navigations are never blocked here.
            if (forMainFrame) {
                result = new InterceptResult();
                break decide;
            }
            // A per-site setting overrides the global blocking mode.
            if (Boolean.FALSE.equals(siteBlocking)) {
                mode = BlockingLevel.OFF;
            } else if (Boolean.TRUE.equals(siteBlocking)) {
                if (mode == BlockingLevel.OFF) mode = BlockingLevel.BALANCED;
            }
            // For example, a global OFF mode with a site flag of true becomes BALANCED, so ad
            // hosts are blocked but the strict rules do not apply.
            if (mode == BlockingLevel.OFF) {
                result = new InterceptResult();
                break decide;
            }
            UrlParts target = RequestFilter.parseUrl(requestUrl);
            // A request url that cannot be parsed is let through.
            if (target == null) {
                result = new InterceptResult();
                break decide;
            }
            String host = (String) target.host;
            UrlParts page = RequestFilter.parseUrl(pageUrl);
            // If the page url cannot be parsed, the same-site test is skipped. A page on a.b.com
            // requesting b.com passes, because the page host ends with .b.com.
            if (page != null) {
                String pageHost = (String) page.host;
                // Requests to the page's own site are never blocked.
                if (pageHost.equals(host)
                        || StringAffixes.endsWith(pageHost, ".".concat(host), false)
                        || StringAffixes.endsWith(host, ".".concat(pageHost), false)
                        || RequestFilter.registrableDomain(pageHost).equals(RequestFilter.registrableDomain(host))) {
                    result = new InterceptResult();
                    break decide;
                }
            }
            // A host matches a rule exactly or as a subdomain: the rule ads.net matches x.ads.net
            // but not badads.net, because of the leading dot.
            for (String blocked : (LinkedHashSet<String>) rules.adHosts) {
                if (host.equals(blocked) || StringAffixes.endsWith(host, "." + blocked, false)) {
                    result = new InterceptResult("广告或追踪器", true);
                    break decide;
                }
            }
            // Strict mode adds the strict host list, then keyword checks on the path, which is
            // lower-cased in the root locale before matching.
            if (mode == BlockingLevel.STRICT) {
                for (String blocked : (LinkedHashSet<String>) rules.strictHosts) {
                    if (host.equals(blocked) || StringAffixes.endsWith(host, "." + blocked, false)) {
                        result = new InterceptResult("严格规则", true);
                        break decide;
                    }
                }
                String path = ((String) target.path).toLowerCase(Locale.ROOT);
                for (Object keyword : rules.suspiciousPaths) {
                    if (StringChecks.contains(path, (CharSequence) keyword, false)) {
                        result = new InterceptResult("可疑资源路径", true);
                        break decide;
                    }
                }
            }
            result = new InterceptResult();
        }
        if (!result.intercepted) {
            return super.shouldInterceptRequest(view, request);
        }
        // The count grows by one for each blocked request and is reset by onPageStarted.
        tab.blockedRequestCount.incrementAndGet();
        activity.getHomeStore();
        // A blocked request gets an empty 204 marked no-store, so the page sees a finished request
        // with no body and nothing is cached.
        Map<String, String> headers = Collections.singletonMap("Cache-Control", "no-store");
        return new WebResourceResponse(
                "text/plain",
                "utf-8",
                204,
                "No Content",
                headers,
                new ByteArrayInputStream(new byte[0]));
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returning true from this method stops WebView's own load and false lets it go ahead, so
        // a stale view loads nothing.
        if (!activity.isTabAttached(tab, view)) return true;
        // A user-started main-frame navigation drops the quick-access favicon id and raises the
        // generation, so favicon work posted earlier carries an older value.
        if (request.isForMainFrame() && request.hasGesture()) {
            tab.quickAccessFaviconId = null;
            tab.quickAccessFaviconGeneration += 1L;
        }
        // The home tab loads only about:blank in its view; any other url is not loaded there.
        if (tab.isNativeHome) return !request.getUrl().toString().equals("about:blank");
        NavigationDecision decision = LinkResolver.resolve(request.getUrl().toString());
        if (decision.kind == LinkType.WEB) {
            // A main-frame navigation to another site that the page starts without a
            // user gesture is not loaded here unless the site allows it; the target
            // host is handed to the activity instead.
            PageFlags starter = activity.getCachedPage(tab.url);
            String currentHost = UrlUtils.hostOf(tab.url);
            String newHost = UrlUtils.hostOf(request.getUrl().toString());
            // For example, a page on a.com sending itself to b.com with no gesture and
            // allowCrossSiteNav false is stopped here. With a gesture it loads, and if either host
            // is null the check is skipped.
            if (request.isForMainFrame()
                    && !request.hasGesture()
                    && !starter.allowCrossSiteNav
                    && currentHost != null && newHost != null
                    && !currentHost.equals(newHost)) {
                // The new host reaches the activity on a later main-thread turn, after this
                // callback has returned.
                view.post(new DispatchRunnable(5, activity, newHost));
                return true;
            }
            // Settings for the target url are applied before WebView goes on to load it.
            activity.applySettings(tab, view, request.getUrl().toString());
            return false;
        }
        // Other links open outside only when they are main-frame and either external, an intent or
        // user-started; all remaining ones, such as subframe or gesture-less links, are dropped.
        if (request.isForMainFrame() && (decision.kind == LinkType.EXTERNAL || decision.kind == LinkType.INTENT || request.hasGesture())) {
            activity.openExternalUrl(request.getUrl().toString(), decision);
            return true;
        }
        return true;
    }
}
