package com.kh.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.PreferencesKt;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Job;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountSession;
import unnamed.AccountSessions;
import unnamed.BookmarkEntity;
import unnamed.BrowserDataStoreHolder;
import unnamed.BrowserSyncManager;
import unnamed.CloudSync;
import unnamed.CoroutineLauncher;
import unnamed.DeviceLoginCode;
import unnamed.HistoryEntity;
import unnamed.LifecycleScopes;
import unnamed.SyncManager;
import unnamed.WebTab;

/**
 * Account and sync (C1, C2) from the settings row "账号与设备" (the account sheet) against the stand-in
 * account and sync service. Every test signs in a fresh account name, so the stand-in's records of other
 * tests and runs never meet.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS, which trusts the stand-in's certificate (surefire's trust store)
public class AccountJobsTest {

    @Before
    public void freshDatabaseAndServer() throws Exception {
        TestBrowserApp.closeDatabase();
        TestKeyStore.install();
        StandIn.start();
    }

    // The settings row "账号与设备" (menu -> 设置) opens the account sheet (showAccountSheet); returns the screen.
    private static String accountSheet(Screen s) throws Exception {
        s.run("tap home_button");
        s.run("tap menu_button");
        s.run("tap 设置");
        s.run("tap 账号与设备");
        return s.run("show");
    }

    /** The sheet's "登录", then "打开授权网页" and the user confirming the code in the opened page as account. */
    private static AccountSession signIn(Screen s, String account) throws Exception {
        MainActivity a = s.activity();
        assertTrue(accountSheet(s).contains("\"未登录\""));
        s.run("tap 登录");
        for (int i = 0; i < 150 && !Screen.find("account_primary").isEnabled(); i++) Screen.settle(100);
        assertTrue(s.run("show").contains("\"在网页中确认登录\""));
        String code = ((TextView) Screen.find("account_code")).getText().toString();
        s.run("tap 打开授权网页");
        String page = s.run("url").trim();
        assertEquals("https://accounts.example/app/device?user_code=" + code, page);
        assertTrue(http(page + "&account=" + account, null, null).contains("已确认登录 " + code));
        for (int i = 0; i < 300 && a.accountSession == null; i++) Screen.settle(100);
        return a.accountSession;
    }

    // A request to the stand-in as a browser or another client would send it; "code body".
    private static String http(String url, String bearer, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (bearer != null) c.setRequestProperty("Authorization", "Bearer " + bearer);
        if (json != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        int code = c.getResponseCode();
        return code + " " + new String((code < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes(), StandardCharsets.UTF_8);
    }

    // The sheet's sync status line once the sync under way is done.
    private static String syncStatus() throws Exception {
        TextView status = (TextView) Screen.find("sync_status");
        for (int i = 0; i < 300 && status.getText().toString().startsWith("正在"); i++) Screen.settle(100);
        return status.getText().toString();
    }

    // The sheet's "立即同步" (ButtonDelayCoroutine 1 -> runSync); returns what the status line shows.
    private static String syncNow(Screen s) throws Exception {
        accountSheet(s);
        s.run("tap sync_now");
        return syncStatus();
    }

    // The sync switch, confirmed (SyncToggleListener -> DialogClickHandler2 1): on, kept, and a first sync.
    private static String switchSyncOn(Screen s) throws Exception {
        accountSheet(s);
        s.run("tap sync_switch");
        assertTrue(s.run("show").contains("开启跨设备同步？"));
        s.run("tap 开启同步");
        return syncStatus();
    }

    @Test
    public void signInByDeviceCodeRefreshAndSignOut() throws Exception {
        Screen s = Screen.launch();
        MainActivity a = s.activity();
        String name = "c1-" + UUID.randomUUID();
        AccountSession session = signIn(s, name);
        // Saved (encrypted) and shown; the confirmation tab is closed again.
        assertEquals(name, a.accountStoreLazy.getValue().loadSession().account.displayName);
        assertEquals("已登录 " + name, ShadowToast.getTextOfLatestToast());
        for (WebTab tab : a.tabs) assertFalse(tab.url, String.valueOf(tab.url).contains("accounts.example"));
        // The sheet shows the account; "刷新账号状态" renews an expiring token and reads the account again.
        a.accountSession = new AccountSession(session.accessToken, session.refreshToken, 0L, session.account);
        String shown = accountSheet(s);
        assertTrue(shown, shown.contains("[account_status] MaterialTextView \"" + name + "\"") && shown.contains("会员等级：免费版"));
        s.run("tap 刷新账号状态");
        for (int i = 0; i < 100 && a.accountSession.accessToken.equals(session.accessToken); i++) Screen.settle(100);
        AccountSession renewed = a.accountSession;
        assertNotEquals(session.accessToken, renewed.accessToken);
        assertEquals("acct-" + name, renewed.account.accountId);
        assertTrue(http("https://accounts.example/app/api/v1/auth/refresh", null, "{\"refreshToken\":\"" + session.refreshToken + "\"}").startsWith("401"));
        // Sign out this device after a confirmation: the server forgets the tokens, the device the session.
        s.run("tap 退出本机登录");
        s.run("tap 退出");
        for (int i = 0; i < 100 && a.accountSession != null; i++) Screen.settle(100);
        assertTrue(s.run("show").contains("[account_status] MaterialTextView \"未登录\""));
        assertEquals("当前设备已退出", ShadowToast.getTextOfLatestToast());
        assertTrue(http("https://accounts.example/app/api/v1/account", renewed.accessToken, null).startsWith("401"));
        assertNull(a.accountStoreLazy.getValue().loadSession());
        s.run("recreate");
        assertNull(s.activity().accountSession);
    }

    @Test
    public void syncPushesAndASecondDeviceMergesWithTombstone() throws Exception {
        Screen s = Screen.launch();
        MainActivity a = s.activity();
        AccountSession session = signIn(s, "c2-" + UUID.randomUUID());
        assertTrue(switchSyncOn(s).startsWith("同步完成"));
        SyncManager dao = a.getDatabase().browserDao();
        long t = System.currentTimeMillis();
        TestBrowserApp.await((sc, c) -> dao.submitTicket(new BookmarkEntity("b-a", "https://a.example.com/", "A", null, 0, t, false), (Continuation) c));
        TestBrowserApp.await((sc, c) -> dao.submitTicket(new BookmarkEntity("b-b", "https://b.example.com/", "B", null, 1, t, false), (Continuation) c));
        TestBrowserApp.await((sc, c) -> SyncManager.Companion.refreshToken(dao, new HistoryEntity("h1", "https://h.example.com/page", "H", t), (Continuation) c));
        a.setSearchEngine("https://search.example.com/s?q=%s");
        Screen.settle(300);
        assertTrue(syncNow(s).startsWith("同步完成"));
        // B removed on this device: its tombstone goes up on the next sync.
        TestBrowserApp.await((sc, c) -> SyncManager.Companion.postTimedEvent(dao, "b-b", (Continuation) c));
        assertTrue(syncNow(s).startsWith("同步完成"));
        assertEquals("{bookmark a.example.com=false, bookmark b.example.com=true, history h.example.com=false, settings search.example.com=false}",
                serverRecords(session, "a.example.com", "b.example.com", "h.example.com", "search.example.com"));

        // A second device of the same account: a cleared database and settings, an older copy of B and its own C.
        s.controller.pause().stop().destroy();
        TestBrowserApp.closeDatabase();
        RuntimeEnvironment.getApplication().deleteDatabase("browser.db");
        TestBrowserApp.await((sc, c) -> PreferencesKt.edit(BrowserDataStoreHolder.getBrowserDataStore(RuntimeEnvironment.getApplication()),
                (p, k) -> { ((MutablePreferences) p).clear(); return Unit.INSTANCE; }, (Continuation) c));
        Screen s2 = Screen.launch();
        MainActivity b = s2.activity();
        assertEquals(session.account.accountId, b.accountSession.account.accountId);
        SyncManager dao2 = b.getDatabase().browserDao();
        TestBrowserApp.await((sc, c) -> dao2.submitTicket(new BookmarkEntity("old-b", "https://b.example.com/", "B", null, 0, 1000L, false), (Continuation) c));
        TestBrowserApp.await((sc, c) -> dao2.submitTicket(new BookmarkEntity("b-c", "https://c.example.com/", "C", null, 2, t, false), (Continuation) c));
        // Received on switching sync on: A, B's tombstone and C as the server keeps it; H; the search engine.
        assertEquals("同步完成：收到书签 3 条、历史 1 条，主页与快捷访问已更新", switchSyncOn(s2));
        assertEquals("[https://a.example.com/, https://c.example.com/]", urls((List<?>) TestBrowserApp.await((sc, c) -> b.loadBookmarks())));
        assertEquals("[https://h.example.com/page]", urls((List<?>) TestBrowserApp.await((sc, c) -> b.loadHistory())));
        assertEquals("https://search.example.com/s?q=%s", b.searchEngine);
        assertEquals("{bookmark c.example.com=false}", serverRecords(session, "c.example.com"));
        // Auto-sync: bookmarking a page (收藏网页) syncs after a delay; a newer change restarts the wait.
        s2.run("type url_input d.example.com");
        s2.run("go url_input");
        s2.run("page finished https://d.example.com/");
        s2.run("tap menu_button");
        s2.run("tap 收藏网页");
        assertEquals("{}", serverRecords(session, "d.example.com"));
        for (int i = 0; i < 50 && b.autoSaveJob.isActive(); i++) Screen.settle(100);
        assertEquals("{bookmark d.example.com=false, history d.example.com=false}", serverRecords(session, "d.example.com"));
        TestBrowserApp.await((sc, c) -> dao2.submitTicket(new BookmarkEntity("b-e", "https://e.example.com/", "E", null, 4, t, false), (Continuation) c));
        CloudSync.scheduleAutoSave(b, 2000L);
        Screen.settle(1000);
        CloudSync.scheduleAutoSave(b, 2000L);
        Screen.settle(1500);
        assertEquals("{}", serverRecords(session, "e.example.com"));
        for (int i = 0; i < 50 && b.autoSaveJob.isActive(); i++) Screen.settle(100);
        assertEquals("{bookmark e.example.com=false}", serverRecords(session, "e.example.com"));
        // Switched off: said so, and a change is no longer sent.
        accountSheet(s2);
        s2.run("tap sync_switch");
        assertEquals("同步已关闭，本机数据不会再上传", syncStatus());
        s2.run("type url_input f.example.com");
        s2.run("go url_input");
        s2.run("page finished https://f.example.com/");
        s2.run("tap menu_button");
        s2.run("tap 收藏网页");
        Screen.settle(2500);
        assertEquals("{}", serverRecords(session, "f.example.com"));
        s2.run("recreate");
        assertFalse(s2.activity().syncEnabled);
        // Another account on this device: its first sync pulls all its records, so a bookmark another
        // client saved to it comes in, wherever the last account's pull stopped.
        accountSheet(s2);
        s2.run("tap 退出本机登录");
        s2.run("tap 退出");
        for (int i = 0; i < 100 && s2.activity().accountSession != null; i++) Screen.settle(100);
        AccountSession other = signIn(s2, "c2b-" + UUID.randomUUID());
        String payload = "{\"url\":\"https://x.example.com/\",\"title\":\"X\"}";
        String push = "{\"idempotencyKey\":\"" + UUID.randomUUID() + "\",\"changes\":[{\"entityId\":\"b-x\",\"entityType\":\"bookmark\","
                + "\"deviceId\":\"other\",\"revision\":5,\"updatedAt\":5,\"deleted\":false,\"payloadHash\":\""
                + BrowserSyncManager.Companion.sha256Hex(payload) + "\",\"payload\":" + JSONObject.quote(payload) + "}]}";
        assertTrue(http("https://service.example/app/api/v1/sync/push", other.accessToken, push).startsWith("200"));
        assertTrue(switchSyncOn(s2).startsWith("同步完成"));
        assertTrue(urls((List<?>) TestBrowserApp.await((sc, c) -> s2.activity().loadBookmarks())).contains("https://x.example.com/"));
    }

    // What the stand-in holds for the account (its pull API): type and host of each record naming one of hosts -> deleted.
    private static String serverRecords(AccountSession session, String... hosts) throws Exception {
        JSONArray changes = new JSONObject(http("https://service.example/app/api/v1/sync/pull?cursor=0", session.accessToken, null)
                .substring(4)).getJSONArray("changes");
        TreeMap<String, Boolean> out = new TreeMap<>();
        for (int i = 0; i < changes.length(); i++) {
            JSONObject r = changes.getJSONObject(i);
            for (String host : hosts) {
                if (r.getString("payload").contains("\\/" + host + "\\/")) out.put(r.getString("entityType") + " " + host, r.getBoolean("deleted"));
            }
        }
        return out.toString();
    }

    private static String urls(List<?> rows) {
        List<String> out = new ArrayList<>();
        for (Object r : rows) out.add(r instanceof BookmarkEntity ? ((BookmarkEntity) r).url : ((HistoryEntity) r).url);
        out.sort(null);
        return out.toString();
    }

    @Test
    public void expiredCodeBadRefreshTokenAndSyncErrorsAreShown() throws Exception {
        Screen s = Screen.launch();
        MainActivity a = s.activity();
        // A code the service no longer knows (expired): the poll stops and says so.
        DeviceLoginCode gone = new DeviceLoginCode("gone", "0000-0000", "https://accounts.example/app/device?user_code=0000-0000",
                100L, System.currentTimeMillis() + 60_000L);
        Job poll = CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(a), null,
                (scope, c) -> AccountSessions.pollDeviceLogin(a, gone, a, () -> null, (Continuation) c), 3);
        for (int i = 0; i < 300 && poll.isActive(); i++) Screen.settle(100);
        assertEquals("登录授权已过期，请重新发起", ShadowToast.getTextOfLatestToast());
        assertNull(a.accountSession);
        // A record whose payload does not match its hash (pushed by another client) stops the first sync,
        // and nothing is merged.
        AccountSession real = signIn(s, "c3-" + UUID.randomUUID());
        String push = "{\"idempotencyKey\":\"" + UUID.randomUUID() + "\",\"changes\":[{\"entityId\":\"b-x\",\"entityType\":\"bookmark\","
                + "\"deviceId\":\"other\",\"revision\":5,\"updatedAt\":5,\"deleted\":false,\"payloadHash\":\"00\","
                + "\"payload\":\"{\\\"url\\\":\\\"https://x.example.com/\\\"}\"}]}";
        assertTrue(http("https://service.example/app/api/v1/sync/push", real.accessToken, push).startsWith("200"));
        assertEquals("同步数据校验失败", switchSyncOn(s));
        assertTrue(((List<?>) TestBrowserApp.await((sc, k) -> a.loadBookmarks())).isEmpty());
        // A session whose token is due and whose refresh token the service refuses.
        a.accountSession = new AccountSession("stale", "bad-refresh", 0L, real.account);
        assertEquals("账号请求失败（invalid_grant）", syncNow(s));
        // The sync service refuses the token.
        a.accountSession = new AccountSession("revoked", real.refreshToken, Long.MAX_VALUE, real.account);
        assertEquals("同步失败（invalid_token）", syncNow(s));
    }
}
