/*
 * Each test launches MainActivity through Screen and drives it with text commands passed to run,
 * such as type, go, tap, long, page, idle and show. It then checks the activity's tab list, the
 * current URL or the text that show returns. Web engine callbacks are invoked directly on the
 * WebViewClient and WebChromeClient taken from Robolectric's WebView shadow, using requests,
 * responses and errors built by the helpers here. Saved state carries over between Screen.launch
 * calls within a test, so a later launch sees what an earlier one stored. t2 is the one test that
 * calls StandIn.start.
 */
package com.kh.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.Map;

import com.kh.browser.data.BrowserDatabase;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import unnamed.FindResultListener;

/** Start and tabs (S1, S2, T2-T11), through MainActivity as the user drives it. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS, which trusts the stand-in's certificate
public class TabsJobsTest {

    /** Opens url from the URL bar and lets the web engine finish it (the tab is saved then). */
    private static void open(Screen s, String url) throws Exception {
        // The text must be in url_input before go submits it; the page started and finished pair
        // then reports the load as the engine would, and idle 300 lets queued main-looper work run
        // before the caller checks anything.
        s.run("type url_input " + url);
        s.run("go url_input");
        s.run("page started " + url);
        s.run("page finished " + url);
        s.run("idle 300");
    }

    /** The web engine's main-frame request and host-lookup failure, as WebView reports them. */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        // Answers with the given URL and main-frame flag, but always reports no redirect, a user
        // gesture, GET and no headers, so the URL and frame flag are the only inputs that vary.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    private static WebResourceResponse notFound() {
        // A 404 with empty headers and a null body stream; pageErrorRules sends it once for a
        // sub-frame image and once for the main frame.
        return new WebResourceResponse("text/html", "utf-8", 404, "Not Found", Map.of(), null);
    }

    private static WebResourceError hostNotFound() {
        // WebViewClient.ERROR_HOST_LOOKUP is the code WebView gives when a host name cannot be
        // resolved; t7 expects the matching message on screen.
        return new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
    }

    @Test
    public void s1SavedTabsComeBackAfterRecreateAndRelaunch() throws Exception {
        // long tabs_button after each page opens a new tab, so a, b and c end up at indices 0, 1
        // and 2, with c selected.
        Screen s = Screen.launch();
        open(s, "https://example.org/a");
        s.run("long tabs_button");
        open(s, "https://example.com/b");
        s.run("long tabs_button");
        open(s, "https://example.net/c");
        s.run("recreate");
        s.run("idle 300");
        // the saved order and selected tab; only that one is loaded
        assertEquals(3, s.activity().tabs.size());
        assertEquals("https://example.com/b", s.activity().tabs.get(1).url);
        assertEquals("https://example.net/c", s.run("url").trim());
        // Only indices 0 and 1 are checked because index 2 is the selected tab, which holds the
        // live WebView.
        assertTrue(s.activity().tabs.get(0).webView == null && s.activity().tabs.get(1).webView == null);
        // a tab picked in the switcher is the one a recreate and a relaunch bring back
        s.run("tap tabs_button");
        s.run("tap https://example.org/a");
        s.run("recreate");
        s.run("idle 300");
        assertEquals("https://example.org/a", s.run("url").trim());
        // A second launch reads the saved tabs again, so the switcher pick must already be stored,
        // with a still first in the list.
        Screen again = Screen.launch();
        assertEquals("https://example.org/a", again.run("url").trim());
        assertEquals("https://example.org/a", again.activity().tabs.get(0).url);
    }

    @Test
    public void s2LinkHandedToRunningBrowserOpens() throws Exception {
        Screen s = Screen.launch();
        // The intent command hands the link to the already launched activity instead of starting a
        // new Screen.
        s.run("intent https://example.net/shared");
        assertEquals("https://example.net/shared", s.run("url").trim());
    }

    @Test
    public void t2SuggestionsFromTabsAndSearchService() throws Exception {
        // Started before the activity launches, since this test's search-service suggestions need
        // the server.
        StandIn.start();
        Screen s = Screen.launch();
        open(s, "https://example.org/news");
        // The new tab makes example.org/news a tab that is not current, yet it must still appear
        // among the suggestions.
        s.run("long tabs_button");
        s.run("type url_input example");
        // The suggestions wait 180 ms of main-looper time after the last key, then fetch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        String shown = "";
        // Polls in 100 ms idles, up to 300 rounds, until a search suggestion appears; shown keeps
        // the last round's output and serves as the failure message.
        for (int i = 0; i < 300 && !shown.contains("搜索 example"); i++) shown = s.run("idle 100") + s.run("show");
        assertTrue(shown, shown.contains("https://example.org/news"));
        assertTrue(shown, shown.contains("搜索 example 教程"));
        s.run("tap 搜索 example 教程");
        // The default engine gets the query form-encoded: the space becomes + and 教程 is
        // percent-encoded from its UTF-8 bytes.
        assertEquals("https://www.bing.com/search?q=example+%E6%95%99%E7%A8%8B", s.run("url").trim());
        // Picking a suggestion closes the suggestion list.
        assertFalse(s.run("show").contains("搜索 example"));
    }

    @Test
    public void t5LongPressShortcutsOpenAndCloseTabs() throws Exception {
        Screen s = Screen.launch();
        open(s, "https://example.org/");
        // long home_button adds a home tab as the second tab; long back_button then closes the
        // current tab, leaving example.org/.
        s.run("long home_button");
        assertEquals(2, s.activity().tabs.size());
        assertTrue(s.activity().getCurrentTab().isNativeHome);
        s.run("long back_button");
        assertEquals(1, s.activity().tabs.size());
        assertEquals("https://example.org/", s.run("url").trim());
    }

    @Test
    public void t3BackForwardReloadRetryAndHome() throws Exception {
        Screen s = Screen.launch();
        open(s, "https://example.org/a");
        open(s, "https://example.org/b");
        // Each back or forward tap is followed by a page started for its target, as the engine
        // would report it, before show is checked for the quoted address.
        s.run("tap back_button");
        s.run("page started https://example.org/a");
        assertTrue(s.run("show").contains("\"https://example.org/a\""));
        s.run("tap forward_button");
        s.run("page started https://example.org/b");
        assertTrue(s.run("show").contains("\"https://example.org/b\""));
        s.run("pull refresh_layout");
        // Robolectric's WebView shadow counts reload calls; one pull on refresh_layout must cause
        // exactly one.
        assertEquals(1, shadowOf(s.webView()).getReloadInvocations());
        // -2 is WebViewClient.ERROR_HOST_LOOKUP, which brings up the error layout; 重试 must hide it
        // and stay on b.
        s.run("page error -2 https://example.org/b");
        s.run("tap 重试");
        assertFalse(s.run("show").contains("[error_layout]"));
        assertEquals("https://example.org/b", s.run("url").trim());
        s.run("tap home_button");
        String home = s.run("show");
        assertTrue(home, home.contains("[grid_layout]") && !home.contains("web https://"));
        // Back from that home page shows the page again; forward goes home again.
        s.run("tap back_button");
        assertTrue(s.run("show").contains("\"https://example.org/b\""));
        s.run("tap forward_button");
        assertTrue(s.run("show").contains("[grid_layout]"));
        // Back to b, back to a: forward on a home page reached by 主页 leaves a behind it.
        s.run("tap back_button");
        s.run("tap back_button");
        s.run("page started https://example.org/a");
        s.run("tap home_button");
        s.run("tap forward_button");
        assertTrue(s.run("show").contains("[grid_layout]"));
        s.run("tap back_button");
        assertTrue(s.run("show").contains("\"https://example.org/a\""));
        // A link followed from there: back, then forward goes to the link, not home.
        s.run("page started https://example.org/a/linked");
        s.run("tap back_button");
        s.run("page started https://example.org/a");
        s.run("tap forward_button");
        assertEquals("https://example.org/a/linked", s.webView().getUrl());
        // Back past the first page goes home; a new address ends that way forward.
        s.run("tap back_button");
        s.run("tap back_button");
        open(s, "https://example.org/c");
        s.run("tap home_button");
        s.run("tap forward_button");
        assertTrue(s.run("show").contains("[grid_layout]"));
    }

    @Test
    public void t4TabSwitcherPicksClosesWithUndoAndOpensTabs() throws Exception {
        Screen s = Screen.launch();
        open(s, "https://example.org/a");
        s.run("long home_button");
        s.run("tap tabs_button");
        // show wraps view text in quotes, hence the escaped quotes around the expected header.
        assertTrue(s.run("show").contains("\"2 个标签页\""));
        s.run("tap https://example.org/a");
        assertEquals("https://example.org/a", s.run("url").trim());
        // Close the home tab's card (the last one) by its button, then take it back.
        s.run("tap tabs_button");
        s.run("tap tab_card_close");
        assertEquals(1, s.activity().tabs.size());
        // 撤销 undoes the close, and the header count returns to 2.
        s.run("tap 撤销");
        assertEquals(2, s.activity().tabs.size());
        assertTrue(s.run("show").contains("\"2 个标签页\""));
        // A swipe on a card closes it too.
        RecyclerView list = (RecyclerView) Screen.find("tabs_list");
        ItemTouchHelper.Callback swipe = itemTouchCallback(list);
        // Calls the ItemTouchHelper callback directly with the view holder at adapter position 1,
        // the second card, as a left swipe would.
        swipe.onSwiped(list.findViewHolderForAdapterPosition(1), ItemTouchHelper.LEFT);
        s.run("idle 100");
        assertEquals(1, s.activity().tabs.size());
        s.run("tap 新建标签页");
        assertEquals(2, s.activity().tabs.size());
        assertTrue(s.activity().getCurrentTab().isNativeHome);
        s.run("tap tabs_button");
        // 无痕标签 in the switcher starts another activity, and the intent it captures carries
        // private_window set to true.
        s.run("tap 无痕标签");
        assertTrue(shadowOf(s.activity()).getNextStartedActivity().getBooleanExtra("private_window", false));
    }

    private static ItemTouchHelper.Callback itemTouchCallback(RecyclerView list) throws Exception {
        // Reads ItemTouchHelper's private mCallback field by reflection, taking the helper as the
        // list's first item decoration, so the switcher list must attach it before any other
        // decoration.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        return (ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(0));
    }

    @Test
    public void t4MissingPreviewsLoadedFromSavedThumbnails() throws Exception {
        Screen s = Screen.launch();
        open(s, "https://example.org/a");
        MainActivity a = s.activity();
        // save writes to the pending-loads store directly, so bitmapCache does not hold the id
        // until the switcher asks for the preview.
        String id = a.getCurrentTab().tabId;
        // A capture saved earlier (Robolectric's WebView measures 0x0, so none is drawn here).
        a.pendingLoadsFlow.getValue().save(id, android.graphics.Bitmap.createBitmap(320, 360, android.graphics.Bitmap.Config.RGB_565));
        assertFalse(a.bitmapCache.containsKey(id));
        s.run("tap tabs_button");
        // Waits up to 50 rounds of 100 ms for the switcher to load the saved bitmap into
        // bitmapCache, then checks that a preview drawable is set.
        for (int i = 0; i < 50 && !a.bitmapCache.containsKey(id); i++) s.run("idle 100");
        assertTrue(((android.widget.ImageView) Screen.find("tab_card_preview")).getDrawable() != null);
    }

    @Test
    public void t5MenuClosesAndOpensTabsAndSwipeSwitches() throws Exception {
        Screen s = Screen.launch();
        open(s, "https://example.org/a");
        s.run("tap menu_button");
        s.run("tap 新建标签页");
        assertEquals(2, s.activity().tabs.size());
        assertTrue(s.activity().getCurrentTab().isNativeHome);
        // A swipe on forward goes to the next tab (wrapping round); long-pressing share and copy
        // goes to the next and the previous tab.
        s.run("swipe forward_button -200");
        assertEquals("https://example.org/a", s.run("url").trim());
        s.run("long share_button");
        assertTrue(s.activity().getCurrentTab().isNativeHome);
        s.run("long copy_url_button");
        assertFalse(s.activity().getCurrentTab().isNativeHome);
        // A second previous from index 0 wraps to index 1, the home tab, which is the tab 关闭标签页
        // closes below, leaving a.
        s.run("long copy_url_button");
        // 关闭标签页 starts hidden in the menu: added back in the tool order sheet first.
        s.run("tap menu_button");
        // 设置 then 工具菜单 opens the tool order sheet; tapping 关闭标签页 there shows it in the menu, and
        // back leaves the sheet.
        s.run("tap 设置");
        s.run("tap 工具菜单");
        s.run("tap 关闭标签页");
        s.run("back");
        s.run("tap menu_button");
        s.run("tap 关闭标签页");
        assertEquals(1, s.activity().tabs.size());
        assertEquals("https://example.org/a", s.run("url").trim());
    }

    @Test
    public void t6PrivateWindowOpensAndFinishes() throws Exception {
        Screen s = Screen.launch();
        s.run("tap menu_button");
        s.run("tap 设置");
        s.run("tap 搜索引擎");
        // t2 shows the default search going to Bing, so picking Google first makes the private
        // window's engine distinguishable.
        s.run("tap home_search_engine_google");
        s.run("tap menu_button");
        s.run("tap 无痕窗口");
        Intent next = shadowOf(s.activity()).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("private_window", false));
        // Launches the activity from the captured intent instead of a fresh launch, so it gets the
        // extras the menu item put there.
        Screen priv = new Screen(next);
        // It searches with the window's engine (and takes its home pages and desktop mode).
        assertEquals("https://www.google.com/search?q=%s", priv.activity().searchEngine);
        priv.run("tap menu_button");
        priv.run("tap 退出无痕");
        assertTrue(priv.activity().isFinishing());
    }

    @Test
    public void t10PickSearchEngineEditCopyAndShareUrl() throws Exception {
        Screen s = Screen.launch();
        MainActivity a = s.activity();
        s.run("tap menu_button");
        s.run("tap 设置");
        s.run("tap 搜索引擎");
        s.run("tap home_search_engine_google");
        assertEquals("https://www.google.com/search?q=%s", a.searchEngine);
        assertTrue(s.run("show").contains("desc \"搜索引擎：Google\""));
        open(s, "https://example.org/a");
        s.run("tap url_input");
        // Focusing url_input selects the whole address, from 0 to its length of 21 characters.
        assertTrue(a.binding.urlInput.hasFocus() && a.binding.urlInput.getSelectionStart() == 0
                && a.binding.urlInput.getSelectionEnd() == "https://example.org/a".length());
        s.run("tap 复制网址");
        // 复制网址 puts the address on the system clipboard as the first clip item.
        assertEquals("https://example.org/a", a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        s.run("tap 分享网页");
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // Sharing starts a chooser whose EXTRA_INTENT carries the address in EXTRA_TEXT.
        assertEquals("https://example.org/a", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void t10ExternalAppLinkAsksThenFallsBack() throws Exception {
        Screen s = Screen.launch();
        open(s, "https://example.org/a");
        // With checkActivities(true), Robolectric throws ActivityNotFoundException for an intent
        // no activity resolves, so the zxing intent finds no app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebView web = s.webView();
        String link = "intent://scan/#Intent;scheme=zxing;package=com.example.none;S.browser_fallback_url=https%3A%2F%2Fexample.org%2Fapp;end";
        // true means the client handles the link itself and the WebView does not load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request(link, true)));
        s.run("idle 100");
        assertTrue(s.run("show").contains("打开其他应用？"));
        s.run("tap 打开");
        // No app takes it here: the link's web fallback loads instead.
        assertEquals("https://example.org/app", s.run("url").trim());
    }

    @Test
    public void t7GesturelessCrossSiteRedirectIsBlocked() throws Exception {
        Screen s = Screen.launch();
        // The site keeps cross-site redirects off (site settings row 跨站跳转).
        s.activity().getSiteSettingsStore().put("https://example.org/a", new unnamed.SiteSettings(null, null, null, null, null, null, null, null, false, null));
        open(s, "https://example.org/a");
        WebView web = s.webView();
        // Built inline because request() always reports a gesture and no redirect: this is a
        // main-frame redirect to another site with no gesture.
        WebResourceRequest auto = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://example.net/landing"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
        // The client takes the load, so the page stays on example.org/a.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, auto));
        s.run("idle 100");
        // DispatchRunnable 5 tells the user which site was kept out.
        assertEquals("已阻止自动跳转到 example.net", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("https://example.org/a", s.run("url").trim());
    }

    @Test
    public void t7PageLoadShowsAddressTitleAndErrors() throws Exception {
        Screen s = Screen.launch();
        open(s, "https://example.org/page");
        s.run("page title 示例页面");
        assertEquals("示例页面", s.activity().getCurrentTab().title);
        assertTrue(s.run("show").contains("\"https://example.org/page\""));
        WebView web = s.webView();
        // A main-frame host-lookup failure delivered straight to the client, then an idle so the
        // posted UI update runs.
        shadowOf(web).getWebViewClient().onReceivedError(web, request("https://example.org/page", true), hostNotFound());
        s.run("idle 100");
        String shown = s.run("show");
        assertTrue(shown, shown.contains("找不到网站地址，请检查网址或网络连接。"));
        // Submitting a new address clears the error layout.
        s.run("type url_input https://example.com/");
        s.run("go url_input");
        assertFalse(s.run("show").contains("[error_layout]"));
    }

    @Test
    public void t8WindowOpenGivesATabThePageMayClose() throws Exception {
        Screen s = Screen.launch();
        open(s, "https://example.org/");
        WebView opener = s.webView();
        // The transport belongs to the opener; the app puts the new window's WebView into it, and
        // the test reads it back as popup.
        WebView.WebViewTransport transport = opener.new WebViewTransport();
        Message msg = Message.obtain(new Handler(Looper.getMainLooper()), 1, transport);
        // Not a dialog and with a user gesture; returning true means the app takes the new window.
        assertTrue(shadowOf(opener).getWebChromeClient().onCreateWindow(opener, false, true, msg));
        s.run("idle 100");
        // 主页, back and forward before the window's first page commits: home again.
        s.run("tap home_button");
        s.run("tap back_button");
        s.run("tap forward_button");
        assertTrue(s.run("show").contains("[grid_layout]"));
        // Back returns to the popup's WebView, which becomes the current one.
        s.run("tap back_button");
        WebView popup = transport.getWebView();
        assertEquals(popup, s.webView());
        // The popup is the second tab, and its url follows its first page started.
        s.run("page started https://example.org/popup");
        assertEquals(2, s.activity().tabs.size());
        assertEquals("https://example.org/popup", s.activity().getCurrentTab().url);
        // Closing from the popup removes its tab and makes the opener's WebView current again.
        shadowOf(popup).getWebChromeClient().onCloseWindow(popup);
        s.run("idle 100");
        assertEquals(1, s.activity().tabs.size());
        assertEquals(opener, s.webView());
        // Fullscreen video: back leaves it and stays on the page.
        boolean[] hidden = {false};
        // The callback sets hidden when the app ends fullscreen, and customView must be cleared as
        // well.
        shadowOf(opener).getWebChromeClient().onShowCustomView(new View(s.activity()), () -> hidden[0] = true);
        s.run("back");
        assertTrue(hidden[0] && s.activity().customView == null);
        assertEquals("https://example.org/", s.activity().getCurrentTab().url);
        // A page asking for the camera is refused, saying so.
        boolean[] denied = {false};
        // The request asks only for RESOURCE_VIDEO_CAPTURE, and deny records the refusal in
        // denied.
        shadowOf(opener).getWebChromeClient().onPermissionRequest(new android.webkit.PermissionRequest() {
            public Uri getOrigin() { return Uri.parse("https://example.org/"); }
            public String[] getResources() { return new String[] {RESOURCE_VIDEO_CAPTURE}; }
            public void grant(String[] resources) { }
            public void deny() { denied[0] = true; }
        });
        s.run("idle 100");
        assertTrue(denied[0]);
        assertEquals("当前精简版不提供网页摄像头或麦克风权限", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void t9FindInPageCountsMatches() throws Exception {
        Screen s = Screen.launch();
        open(s, "https://example.org/");
        MainActivity a = s.activity();
        s.run("tap menu_button");
        s.run("tap 页内查找");
        // The engine answers through the listener the menu item set (the host's WebView keeps none to hand back).
        FindResultListener engine = new FindResultListener(a, a.getCurrentTab(), s.webView());
        assertTrue(s.run("show").contains("[query_input]"));
        s.run("type query_input 例子");
        // Active match 0 of 3, search done: shown as 1/3 because the active index is zero-based.
        engine.onFindResultReceived(0, 3, true);
        assertTrue(s.run("show").contains("\"1/3\""));
        s.run("type query_input 没有");
        // With 0 matches the counter shows 无结果.
        engine.onFindResultReceived(0, 0, true);
        assertTrue(s.run("show").contains("\"无结果\""));
        // The home page (or another tab) closes it.
        s.run("tap home_button");
        assertFalse(s.run("show").contains("[query_input]"));
    }

    @Test
    public void t11BarsHideOnScrollDownAndReturnOnScrollUp() throws Exception {
        Screen s = Screen.launch();
        open(s, "https://example.org/long");
        WebView web = s.webView();
        // Scrolls down in 100-pixel steps to 400 so each move reads as downward, then idles 500 ms
        // for the bars to hide.
        for (int y = 0; y <= 400; y += 100) web.scrollTo(0, y);
        s.run("idle 500");
        assertFalse(s.activity().chromeShown);
        // One jump back to the top counts as an upward scroll and sets chromeShown again.
        web.scrollTo(0, 0);
        s.run("idle 500");
        assertTrue(s.activity().chromeShown);
    }

    @Test
    public void pageErrorRules() throws Exception {
        Screen s = Screen.launch();
        open(s, "https://example.org/x");
        WebView web = s.webView();
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A failed image or frame is no page error; the page's own 404 shows the status.
        client.onReceivedHttpError(web, request("https://example.org/logo.png", false), notFound());
        s.run("idle 100");
        assertFalse(s.run("show").contains("[error_layout]"));
        // The same 404 for the main-frame request of the current page does show the error layout,
        // with its status.
        client.onReceivedHttpError(web, request("https://example.org/x", true), notFound());
        s.run("idle 100");
        assertTrue(s.run("show").contains("服务器返回 HTTP 404，请稍后重试。"));
        // A new load clears it.
        s.run("page started https://example.org/y");
        assertFalse(s.run("show").contains("[error_layout]"));
    }

    @Test
    public void restoreRules() throws Exception {
        // A restore that never finished: the next start is a safe one, with only the home page.
        Screen s = Screen.launch();
        open(s, "https://example.org/crash");
        // Sets restore_in_progress in the content_blocking preferences by hand, as a restore that
        // started and never finished would leave it; the next launch reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("content_blocking", Context.MODE_PRIVATE)
                .edit().putBoolean("restore_in_progress", true).commit();
        Screen safe = Screen.launch();
        assertEquals(1, safe.activity().tabs.size());
        assertTrue(safe.activity().getCurrentTab().isNativeHome);
        assertTrue(safe.run("show"), safe.run("show").contains("已安全打开主页"));
        // A private window starts from the launch intent's settings and saves nothing.
        Screen priv = new Screen(new Intent(Intent.ACTION_MAIN).putExtra("private_window", true)
                .putExtra("private_new_tab_page", "example.net/start"));
        assertEquals("https://example.net/start", priv.run("url").trim());
        priv.run("page started https://example.net/start");
        // The next ordinary launch opens on the home tab, not on the private window's
        // example.net/start.
        assertTrue(Screen.launch().activity().getCurrentTab().isNativeHome);
    }
}
