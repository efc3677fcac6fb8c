package com.kh.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.kh.browser.data.BrowserDatabase;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountStore;
import unnamed.AiSelectionCallback;
import unnamed.BlockingLevel;
import unnamed.QuickAccessItem;
import unnamed.SavedCredential;
import unnamed.SetupTask;
import unnamed.SiteSettings;
import unnamed.ToolbarState;
import unnamed.WebTab;

/**
 * Settings, content blocking, site settings, about (G3, G4, G6), passwords (P1, P2) and quick-access
 * tile icons (Q1), through MainActivity. The settings sheet (G1, G2, G5, G6) and the password manager
 * (P3) are driven from the menu; the older tests call the member the menu item calls.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS, which trusts the stand-in's certificate
public class SettingsJobsTest {

    @Before
    public void standInServer() throws Exception {
        StandIn.start();
        TestKeyStore.install();
    }

    private static Screen onPage(String url) throws Exception {
        Screen s = Screen.launch();
        // Typed and sent as the user would; fetch then GETs the URL and reports the page finished,
        // so the returned screen holds a loaded page.
        s.run("type url_input " + url);
        s.run("go url_input");
        s.run("fetch");
        return s;
    }

    // A suspend member run to its end, as the coroutine that calls it would.
    @SuppressWarnings("unchecked")
    private static <T> T await(Function2<CoroutineScope, Continuation<? super T>, Object> block) throws Exception {
        // runBlocking with an empty context runs the block on the test thread until it ends and
        // rethrows whatever it threw, which is how the IllegalArgumentException checks below see
        // the app's errors.
        return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }


    // The web engine asking whether to load a sub-resource of the page on screen.
    private static WebResourceResponse request(Screen s, String url) {
        WebView web = s.webView();
        WebResourceRequest request = new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            // Not the main frame, so the app treats it as a sub-resource of the page on screen.
            @Override public boolean isForMainFrame() { return false; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
        // The app's answer: null lets the request go on, while a non-null response replaces it,
        // and these tests read a blocked request as status 204.
        return shadowOf(web).getWebViewClient().shouldInterceptRequest(web, request);
    }

    @Test
    public void g3RulesFetchedFromFilterServerThenRequestBlockedAndCounted() throws Exception {
        Screen s = onPage("https://www.example.com/news");
        MainActivity a = s.activity();
        // built-in rules only: the list's own host passes
        assertNull(request(s, "https://ads.example/banner.js"));
        // the rules update: settings row 广告与隐私保护 -> 更新过滤规则 (SettingsActionClickListener 1)
        openSettings(s);
        s.run("tap 广告与隐私保护");
        // the filter server out of reach (its certificate not trusted): the update says so, gives the
        // button back and keeps the built-in rules
        SSLSocketFactory trusted = HttpsURLConnection.getDefaultSSLSocketFactory();
        // SSLContext.init with an empty trust-manager array trusts no certificate, so every HTTPS
        // connection made through the default factory fails its handshake.
        SSLContext untrusted = SSLContext.getInstance("TLS");
        untrusted.init(null, new TrustManager[0], null);
        HttpsURLConnection.setDefaultSSLSocketFactory(untrusted.getSocketFactory());
        try {
            s.run("tap blocking_update_rules");
            // Polls up to 100 times with 100 ms of settle for the failure toast; String.valueOf
            // turns a missing toast into "null" instead of throwing.
            for (int i = 0; i < 100 && !String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("规则更新失败："); i++) Screen.settle(100);
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(trusted);
        }
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("规则更新失败："));
        // The button shows its label again and the rules file was never written.
        assertTrue(s.run("show").contains("\"更新过滤规则\"\n"));
        assertFalse(a.getHomeStore().rulesFile.exists());
        s.run("tap blocking_update_rules");
        // The retry with the trusted factory waits for the success toast reporting 10 rules.
        for (int i = 0; i < 100 && !"过滤规则已更新：10 条".equals(ShadowToast.getTextOfLatestToast()); i++) Screen.settle(100);
        assertTrue(s.run("show").contains("\"均衡 · 10 条规则\""));
        s.run("back");
        // The kept file stores each rule with its level, here "balanced:ads.example".
        assertTrue(new String(Files.readAllBytes(a.getHomeStore().rulesFile.toPath()), "UTF-8").contains("balanced:ads.example"));
        assertTrue(a.getHomeStore().prefs.getLong("updated_at", 0) > 0);
        WebResourceResponse blocked = request(s, "https://cdn.ads.example/banner.js");
        // A subdomain of a host on the list is blocked with an empty 204 response.
        assertEquals(204, blocked.getStatusCode());
        // the URL bar's site icon (MainActivityClickListener 14)
        s.run("tap info_icon");
        // The count is 1: only the subdomain request above was blocked, and the earlier one to the
        // list's own host passed.
        assertTrue(s.run("show").contains("本页已拦截 1 个广告或跟踪请求"));
        // the kept list is read back after a restart
        s.run("recreate");
        // After the rebuild the rules come from the kept file, so the same request is still
        // blocked.
        assertEquals(204, request(s, "https://cdn.ads.example/banner.js").getStatusCode());
    }

    @Test
    public void blockingLevelsFirstPartyAndSiteSwitch() throws Exception {
        Screen s = onPage("https://www.example.com/news");
        MainActivity a = s.activity();
        // balanced (the default): ad hosts and their subdomains, not the strict list nor paths
        assertNotNull(request(s, "https://x.doubleclick.net/ad.js"));
        assertNull(request(s, "https://adnxs.com/t.js"));
        assertNull(request(s, "https://cdn.other.example/tracking/p.gif"));
        // requests to the page's own site are never blocked
        assertNull(request(s, "https://static.example.com/ads/x.js"));
        // The level field is read on each request, so changing it needs no restart.
        a.performanceMode = BlockingLevel.STRICT;
        assertNotNull(request(s, "https://adnxs.com/t.js"));
        // The strict level also matches paths, and the match ignores case, as "Tracking" shows.
        assertNotNull(request(s, "https://cdn.other.example/Tracking/p.gif"));
        a.performanceMode = BlockingLevel.OFF;
        assertNull(request(s, "https://x.doubleclick.net/ad.js"));
        // the privacy dashboard's per-site switch turns protection on for this site only
        a.showPrivacyDashboard();
        assertTrue(s.run("show").contains("本站未开启保护"));
        s.run("tap privacy_protection_switch");
        s.run("idle 300");
        // The switch writes contentBlockingEnabled for this site, which then blocks again even
        // with the global level off.
        assertEquals(Boolean.TRUE, a.getSiteSettingsStore().get("https://www.example.com/news").contentBlockingEnabled);
        assertNotNull(request(s, "https://x.doubleclick.net/ad.js"));
    }

    @Test
    public void g4SiteSettingSavedReadBackThenSiteDataClearedAndDefaultsRestored() throws Exception {
        String url = "https://www.example.com/news";
        Screen s = onPage(url);
        // settings row 当前网站设置 (MenuActionTask 22)
        openSettings(s);
        s.run("tap 当前网站设置");
        s.run("tap 电脑版");
        s.run("tap 不显示");
        // Desktop mode on and images off, saved for this site.
        s.run("tap site_save");
        assertEquals("已保存 www.example.com 的设置", ShadowToast.getTextOfLatestToast());
        // read back from what was stored, as the next start reads it
        SiteSettings saved = new ToolbarState(s.activity()).get(url);
        assertEquals(Boolean.TRUE, saved.desktopMode);
        assertEquals(Boolean.FALSE, saved.loadImages);
        assertFalse(s.activity().resolveSiteSettings(url).loadImages);
        // the restored tab's first load already has them
        s.run("recreate");
        // After the rebuild the images setting is already on the WebView, shown by
        // getBlockNetworkImage.
        assertTrue(s.webView().getSettings().getBlockNetworkImage());
        // clear site data: the site's cookies go, after a confirmation
        CookieManager.getInstance().setCookie(url, "sid=42");
        s.activity().showSiteSettings();
        s.run("tap 清除网站数据");
        // The second tap is the confirmation dialog's button, which find reaches because the
        // dialog is the topmost window.
        s.run("tap 清除");
        assertEquals("已清除 www.example.com 的网站数据", ShadowToast.getTextOfLatestToast());
        String cookie = CookieManager.getInstance().getCookie(url);
        // Passes whether CookieManager returns null or a cookie string without the site's cookie.
        assertTrue(String.valueOf(cookie), cookie == null || !cookie.contains("sid=42"));
        // restore defaults: the site's own settings are removed
        s.activity().showSiteSettings();
        s.run("tap 恢复默认");
        assertEquals("已恢复本站默认设置", ShadowToast.getTextOfLatestToast());
        // With defaults restored the store has no entry for the site, so get returns null.
        assertNull(s.activity().getSiteSettingsStore().get(url));
    }

    @Test
    public void g6DiagnosticsCopiedAndShared() throws Exception {
        Screen s = Screen.launch();
        MainActivity a = s.activity();
        openSettings(s);
        s.run("tap 应用与诊断");
        String about = s.run("show");
        // The about sheet lists the app name and version, the package name and the tab count, here
        // 1 tab.
        assertTrue(about, about.contains("\"看海浏览器 0.8.11（67）\n包名：com.kh.browser") && about.contains("标签：1 个"));
        s.run("tap about_copy_info");
        ClipboardManager clip = a.getSystemService(ClipboardManager.class);
        // The copied text is read back from the clipboard service.
        String copied = clip.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith("看海浏览器 0.8.11（67）\n包名：com.kh.browser"));
        assertEquals("诊断信息已复制；报告不含网址和网页内容", ShadowToast.getTextOfLatestToast());
        s.run("tap about_share_info");
        // Sharing starts a chooser; getNextStartedActivity returns the recorded intent, and the
        // send intent inside it carries the same text.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(copied, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    // The page's login form read by script (DialogClickHandler2 -> AiSelectionCallback 0: the save dialog).
    private static void readLogin(Screen s, String user, String password) throws Exception {
        MainActivity a = s.activity();
        // The script text is a placeholder: the shadow only records the callback, which the js
        // command below answers.
        s.webView().evaluateJavascript("(login form)", new AiSelectionCallback(a, "https://www.example.com", a.getCurrentTab(), 0));
        // The answer is built by string joining, so user and password must not contain quotes or
        // backslashes.
        s.run("js {\"username\":\"" + user + "\",\"password\":\"" + password + "\"}");
    }

    // The save dialog's 保存 block (SetupTask, run by RecordActionCoroutine.savePassword).
    private static void saveLogin(Screen s, String user, String password) throws Exception {
        MainActivity a = s.activity();
        String url = a.getCurrentTab().url;
        // The save task runs as a suspend lambda on the test thread through await, with the
        // current tab's URL as its page.
        await((scope, c) -> new SetupTask(url, "Example", null, a.getRepository(), user, password, null).invoke(scope, c));
    }

    @Test
    public void p1LoginTypedInPageOfferedAndSavedEncrypted() throws Exception {
        Screen s = onPage("https://www.example.com/login");
        readLogin(s, "kai", "s3cret");
        String dialog = s.run("show");
        // The save dialog shows the read user and password in its fields.
        assertTrue(dialog, dialog.contains("\"保存密码\"") && dialog.contains("EditText \"kai\"") && dialog.contains("EditText \"s3cret\""));
        saveLogin(s, "kai", "s3cret");
        String row = s.rows("SELECT origin, usernameEncrypted, passwordEncrypted FROM saved_credentials");
        // Neither stored column holds the plain user or password; only the origin column is
        // readable.
        assertTrue(row, row.startsWith("https://www.example.com|") && !row.contains("kai") && !row.contains("s3cret"));
        List<SavedCredential> all = await((scope, c) -> s.activity().getRepository().entries(c));
        assertEquals("kai", all.get(0).username);
        // The repository reads them back decrypted to the typed values.
        assertEquals("s3cret", all.get(0).password);
    }

    @Test
    public void p2SavedLoginFilledIntoItsPageAndMarkedUsed() throws Exception {
        Screen s = onPage("https://www.example.com/login");
        MainActivity a = s.activity();
        saveLogin(s, "kai", "s3cret");
        // The unchecked cast is needed because await's result type is inferred from the lambda.
        SavedCredential login = ((List<SavedCredential>) await((scope, c) -> a.getRepository().forOrigin("https://www.example.com", c))).get(0);
        // a page without a login form: the script answers false, nothing is marked
        a.injectLoginForm(a.getCurrentTab(), login);
        s.run("js false");
        assertEquals("没有找到可填充的登录表单", ShadowToast.getTextOfLatestToast());
        // The script answered false, so lastUsedAt stays NULL, which rows prints as "null".
        assertEquals("null\n", s.rows("SELECT lastUsedAt FROM saved_credentials"));
        a.injectLoginForm(a.getCurrentTab(), login);
        String script = shadowOf(s.webView()).getLastEvaluatedJavascript();
        // The script puts both values into the page as string literals.
        assertTrue(script, script.contains("put(user, \"kai\")") && script.contains("put(password, \"s3cret\")"));
        s.run("js true");
        s.run("idle 300");
        assertEquals("已填充，请确认后登录", ShadowToast.getTextOfLatestToast());
        // The true answer marks the login as used; the idle before this lets that database write
        // finish.
        assertFalse(s.rows("SELECT lastUsedAt FROM saved_credentials").trim().equals("null"));
    }

    @Test
    public void loginRulesHttpsOnlyPasswordNeededSameUserReplacedOtherOriginNotFilled() throws Exception {
        Screen s = onPage("https://www.example.com/login");
        AccountStore store = s.activity().getRepository();
        try {
            await((scope, c) -> store.save("http://www.example.com/login", "", null, "kai", "pw", c));
            // Reached only if save returned normally, which would mean a plain-HTTP page was
            // accepted.
            throw new AssertionError("saved for http");
        } catch (IllegalArgumentException e) {
            assertEquals("密码只允许在 HTTPS 网站保存和填充", e.getMessage());
        }
        try {
            await((scope, c) -> store.save("https://www.example.com/login", "", null, "kai", "", c));
            throw new AssertionError("saved without password");
        } catch (IllegalArgumentException e) {
            assertEquals("请输入密码", e.getMessage());
        }
        saveLogin(s, "kai", "old");
        saveLogin(s, "kai", "new");
        // Saving again for the same origin and user replaces the row instead of adding one.
        assertEquals("1\n", s.rows("SELECT COUNT(*) FROM saved_credentials"));
        // a login is only put into a page of its own origin
        s.run("type url_input https://example.com/login");
        s.run("go url_input");
        s.run("fetch");
        SavedCredential login = ((List<SavedCredential>) await((scope, c) -> store.entries(c))).get(0);
        assertEquals("new", login.password);
        s.activity().injectLoginForm(s.activity().getCurrentTab(), login);
        assertEquals("当前网页不是这个密码所属的网站", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void b2PagesVisitedListedInHistoryNewestFirst() throws Exception {
        Screen s = onPage("https://www.example.com/a");
        s.run("type url_input https://www.example.com/b");
        s.run("go url_input");
        s.run("fetch");
        s.run("idle 500");
        StringBuilder urls = new StringBuilder();
        // the library sheet reads it off the main thread
        MainActivity a = s.activity();
        // loadHistory runs on the common pool through supplyAsync, and get waits for it; the
        // newest visit comes first.
        for (unnamed.HistoryEntity h : java.util.concurrent.CompletableFuture.supplyAsync(a::loadHistory).get()) urls.append(h.url).append('\n');
        assertTrue(urls.toString(), urls.toString().startsWith("https://www.example.com/b\nhttps://www.example.com/a\n"));
    }

    @Test
    public void q1HomeTileShowsSiteIconFetchedFromItsFavicon() throws Exception {
        Screen s = Screen.launch();
        MainActivity a = s.activity();
        a.quickAccessItems = List.of(new QuickAccessItem("tile-1", "Example", "https://www.example.com/"),
                new QuickAccessItem("tile-2", "知乎", "https://www.zhihu.com/"));
        // The list is replaced directly and the grid rebuilt; the idle gives the icon fetch time
        // to finish.
        a.refreshQuickAccess();
        s.run("idle 2000");
        // The drawable's text is the failure message, so a failing run shows what the tile held.
        assertTrue(String.valueOf(tileIcon(a, 0).getDrawable()), tileIcon(a, 0).getDrawable() instanceof BitmapDrawable);
        // the first letter, shown until the icon came, is hidden
        View letter = ((android.view.ViewGroup) tileIcon(a, 0).getParent()).getChildAt(0);
        // The letter sits at child 0 beside the icon, which tileIcon reads from child 1.
        assertEquals(View.INVISIBLE, letter.getVisibility());
        // A site whose icon can't be fetched gets it from its page, opened from the tile.
        assertNull(((BitmapDrawable) tileIcon(a, 1).getDrawable()).getBitmap());
        s.run("tap 知乎");
        s.run("page started https://www.zhihu.com/");
        android.graphics.Bitmap pageIcon = android.graphics.Bitmap.createBitmap(32, 32, android.graphics.Bitmap.Config.ARGB_8888);
        // The engine's icon event for the opened page supplies a 32×32 bitmap.
        shadowOf(s.webView()).getWebChromeClient().onReceivedIcon(s.webView(), pageIcon);
        s.run("tap home_button");
        s.run("idle 1000");
        // Back on the home screen the tile now holds a bitmap taken from the page.
        assertNotNull(((BitmapDrawable) tileIcon(a, 1).getDrawable()).getBitmap());
    }

    private static ImageView tileIcon(MainActivity a, int index) {
        // Grid child at index, then its first child, then that child's second child: the tile's
        // icon view.
        return (ImageView) ((android.view.ViewGroup) ((android.view.ViewGroup) a.binding.gridLayout.getChildAt(index)).getChildAt(0)).getChildAt(1);
    }

    // The browser menu at its last page (a page's menu has two; the user swipes to the second).
    private static void menuPageTwo(Screen s) throws Exception {
        s.run("tap menu_button");
        // A leftward swipe of 300 px on the paged menu list turns it one page forward.
        s.run("swipe menu_pager -300");
    }

    // The menu's 设置 item (MenuActionTask 10: the settings sheet).
    private static void openSettings(Screen s) throws Exception {
        menuPageTwo(s);
        s.run("tap 设置");
    }

    @Test
    public void g1SettingsRowsSavedAndReadBackAfterRestart() throws Exception {
        Screen s = Screen.launch();
        openSettings(s);
        s.run("tap 主页");
        s.run("type start_page_input example.com/home");
        s.run("tap start_page_save");
        assertEquals("主页 已更新", ShadowToast.getTextOfLatestToast());
        openSettings(s);
        s.run("tap 网页文字大小");
        // The size is chosen by its text, as a menu item or a list row.
        s.run("pick 125%");
        openSettings(s);
        s.run("tap 工具栏行为");
        s.run("tap toolbar_behavior_fixed");
        s.run("back");
        openSettings(s);
        s.run("tap 广告与隐私保护");
        s.run("tap 严格");
        s.run("back");
        openSettings(s);
        s.run("tap 手势与按键");
        // The switch's state is kept because the tap only toggles it; the check after the restart
        // expects the opposite.
        boolean volume = ((CompoundButton) Screen.find("gesture_volume_scroll")).isChecked();
        s.run("tap gesture_volume_scroll");
        s.run("tap gesture_save");
        assertEquals("手势与按键设置已保存", ShadowToast.getTextOfLatestToast());
        // the next start reads them back from the settings store
        s.run("recreate");
        s.run("idle 1000");
        openSettings(s);
        String sheet = s.run("show");
        // All four choices come back from the settings store after the rebuild, including the
        // strict level's 14 rules.
        assertTrue(sheet, sheet.contains("\"https://example.com/home\"") && sheet.contains("\"当前 125%\"")
                && sheet.contains("\"始终显示\"") && sheet.contains("\"严格 · 14 条规则\""));
        s.run("tap 手势与按键");
        assertEquals(!volume, ((CompoundButton) Screen.find("gesture_volume_scroll")).isChecked());
    }

    @Test
    public void g2CustomSearchTemplateTextZoomAndDesktopSite() throws Exception {
        Screen s = onPage("https://www.example.com/news");
        openSettings(s);
        s.run("tap 搜索引擎");
        s.run("tap home_search_engine_settings");
        // a template without %s is refused and the editor stays open
        s.run("type https://www.bing.com/search?q=%s https://www.example.com/find");
        s.run("tap 保存");
        // A template without %s is refused with this message and the editor stays on screen.
        assertTrue(s.run("show").contains("\"网址中需要包含 %s 作为搜索词的位置\""));
        // The field now shows the text typed above, so that text is its key this time.
        s.run("type https://www.example.com/find https://www.example.com/find?q=%s");
        s.run("tap 保存");
        assertEquals("已启用自定义搜索引擎", ShadowToast.getTextOfLatestToast());
        s.run("type url_input hello");
        s.run("go url_input");
        assertEquals("https://www.example.com/find?q=hello\n", s.run("url"));
        s.run("fetch");
        // text zoom applies to the open page at once
        openSettings(s);
        s.run("tap 网页文字大小");
        s.run("pick 150%");
        // The chosen zoom is on the open page's WebView settings at once.
        assertEquals(150, s.webView().getSettings().getTextZoom());
        // desktop site for this site only (MenuActionTask 14)
        s.run("tap menu_button");
        s.run("tap 电脑版网站");
        assertEquals("本站已切换为电脑版", ShadowToast.getTextOfLatestToast());
        // The desktop user agent is recognised by its "X11; Linux x86_64" part.
        assertTrue(s.webView().getSettings().getUserAgentString().contains("X11; Linux x86_64"));
        // The desktop setting is kept per site, so another path on the same host also has it.
        assertEquals(Boolean.TRUE, new ToolbarState(s.activity()).get("https://www.example.com/other").desktopMode);
        assertFalse(s.activity().resolveSiteSettings("https://example.org/").desktopMode);
        // a new tab's typed address of that site asks as a desktop from its first request
        s.run("long home_button");
        s.run("type url_input https://www.example.com/other");
        s.run("go url_input");
        // The new tab has the desktop user agent before fetch runs, so its first request already
        // asks as a desktop.
        assertTrue(s.webView().getSettings().getUserAgentString().contains("X11; Linux x86_64"));
    }

    @Test
    public void g2SuggestionSwitchesSavedAndObeyedAfterRestart() throws Exception {
        Screen s = onPage("https://www.example.com/news");
        openSettings(s);
        s.run("tap 搜索引擎");
        s.run("tap home_search_online_suggestions");
        // Both suggestion switches are turned off, then the idle lets them be stored.
        s.run("tap home_search_local_suggestions");
        s.run("idle 500");
        s.run("recreate");
        s.run("idle 1000");
        openSettings(s);
        s.run("tap 搜索引擎");
        assertFalse(((CompoundButton) Screen.find("home_search_online_suggestions")).isChecked());
        assertFalse(((CompoundButton) Screen.find("home_search_local_suggestions")).isChecked());
        s.run("back");
        // Two backs close the search-engine page and the settings sheet.
        s.run("back");
        // typing now asks neither the open tabs nor the search service
        s.run("type url_input example");
        s.run("idle 2000");
        // The list stays empty after 2 s of typing, so neither source was asked.
        assertEquals(0, s.activity().binding.suggestionsList.getChildCount());
    }

    @Test
    public void g5ClearBrowsingDataRemovesHistoryKeepsUncheckedCookies() throws Exception {
        Screen s = onPage("https://www.example.com/a");
        // The idle gives the first visit's history write time to finish.
        s.run("idle 500");
        // on a second page, typing offers the first from the history (T2)
        s.run("type url_input https://www.example.com/b");
        s.run("go url_input");
        s.run("fetch");
        s.run("type url_input example");
        // waitFor waits for the search row, then the history row for the first page must be among
        // the suggestions.
        assertTrue(s.waitFor("搜索 example").contains("https://www.example.com/a"));
        CookieManager.getInstance().setCookie("https://www.example.com/", "sid=42");
        assertFalse(s.rows("SELECT url FROM history").isEmpty());
        openSettings(s);
        s.run("tap 清除浏览数据");
        s.run("tap clear_data_button");
        s.run("idle 1000");
        // The default selection clears history, back and forward records and cache, and leaves
        // cookies alone.
        assertEquals("已清除历史记录、前进后退记录、缓存", ShadowToast.getTextOfLatestToast());
        assertEquals("", s.rows("SELECT url FROM history"));
        s.run("type url_input example");
        assertFalse(s.waitFor("搜索 example").contains("https://www.example.com/a"));
        // The cookie survives because its box was not checked.
        assertTrue(CookieManager.getInstance().getCookie("https://www.example.com/").contains("sid=42"));
        // with Cookie 与网站数据 checked too, the cookies go
        openSettings(s);
        s.run("tap 清除浏览数据");
        // Checking the cookie and site-data box adds cookies to what the next clear removes.
        s.run("tap clear_site_data_check");
        s.run("tap clear_data_button");
        s.run("idle 1000");
        String cookie = CookieManager.getInstance().getCookie("https://www.example.com/");
        assertTrue(String.valueOf(cookie), cookie == null || !cookie.contains("sid=42"));
    }

    @Test
    public void p3LoginSavedFromMenuListedEditedDeletedAndAllCleared() throws Exception {
        Screen s = onPage("https://www.example.com/login");
        // this site's passwords (MenuActionTask 5): save what the page's form holds
        menuPageTwo(s);
        s.run("tap 密码");
        s.run("idle 500");
        // The menu item reads the page's form through script, which the js line below answers with
        // the user and password.
        s.run("pick 保存当前页面输入的密码");
        s.run("js {\"username\":\"kai\",\"password\":\"s3cret\"}");
        s.run("tap 保存");
        s.run("idle 500");
        // the password manager (settings row, MenuActionTask 20) lists it; edit its user and password
        openSettings(s);
        s.run("tap 密码管理");
        s.run("idle 500");
        String sheet = s.run("show");
        // The header counts one account, and the row shows user and host.
        assertTrue(sheet, sheet.contains("\"1 个账号 · 仅保存在本机并加密\"") && sheet.contains("\"kai · www.example.com\""));
        s.run("tap kai · www.example.com");
        // Tapping the row opens its menu; edit opens a form whose fields are found by id.
        s.run("pick 编辑");
        s.run("type credential_username kai2");
        s.run("type credential_password n3w");
        s.run("tap 保存");
        s.run("idle 500");
        List<SavedCredential> all = await((scope, c) -> s.activity().getRepository().entries(c));
        assertEquals(1, all.size());
        assertEquals("kai2:n3w", all.get(0).username + ":" + all.get(0).password);
        // a second login, then one deleted after the confirmation
        saveLogin(s, "lin", "pw2");
        openSettings(s);
        s.run("tap 密码管理");
        s.run("idle 500");
        s.run("tap kai2 · www.example.com");
        s.run("pick 删除");
        // The first 删除 is the row's menu item and the second the confirmation dialog's button,
        // reached as the topmost window.
        s.run("tap 删除");
        s.run("idle 500");
        all = await((scope, c) -> s.activity().getRepository().entries(c));
        assertEquals(1, all.size());
        assertEquals("lin", all.get(0).username);
        // clear all asks first
        openSettings(s);
        s.run("tap 密码管理");
        s.run("idle 500");
        s.run("tap password_manager_clear");
        s.run("tap 清空");
        s.run("idle 500");
        // After the confirmed clear no credential rows are left.
        assertEquals("0\n", s.rows("SELECT COUNT(*) FROM saved_credentials"));
    }
}
