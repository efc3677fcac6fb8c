package com.kh.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.PreferencesKt;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.kh.browser.data.BrowserDatabase;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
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

import unnamed.AccountLoginRenderer;
import unnamed.AccountSession;
import unnamed.AccountSessions;
import unnamed.BookmarkEntity;
import unnamed.BrowserDataStoreHolder;
import unnamed.CloudSync;
import unnamed.CoroutineLauncher;
import unnamed.DeviceLoginCode;
import unnamed.DialogActionListener2;
import unnamed.ExternalAction;
import unnamed.HistoryEntity;
import unnamed.LifecycleScopes;
import unnamed.ScanResult;
import unnamed.ScanResultClickListener;
import unnamed.ScanResultParser;
import unnamed.SyncManager;
import unnamed.WebTab;
import unnamed.WebUrl;

/**
 * Account and sync (C1, C2) through MainActivity against the stand-in account and sync service. The
 * account sheet's entry (showAccountSheet, ClickActionListener, SuspendTask2) is not in the build yet,
 * so the tests fill the sheet's layout and run its steps (AccountLoginRenderer, refreshAccount,
 * signOut + deleteAccountData, runSync) as those would. Every test signs in a fresh account name, so
 * the stand-in's records of other tests and runs never meet.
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



    /**
     * The account sheet (sheet_account, as showAccountSheet opens it) and its "登录" button
     * (ClickActionListener 1 -> AccountLoginRenderer), then "打开授权网页" and the user confirming the
     * code in the opened page as account.
     */
    private static AccountSession signIn(Screen s, String account) throws Exception {
        MainActivity a = s.activity();
        BottomSheetDialog dialog = new BottomSheetDialog(a);
        View panel = a.getLayoutInflater().inflate(R.layout.sheet_account, null);
        dialog.setContentView(panel);
        dialog.show();
        MaterialButton primary = panel.findViewById(R.id.account_primary);
        primary.setEnabled(false);
        CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(a), null, new AccountLoginRenderer(a, panel, dialog, primary,
                panel.findViewById(R.id.account_status), null), 3);
        for (int i = 0; i < 150 && !primary.isEnabled(); i++) Screen.settle(100);
        assertEquals("在网页中确认登录", ((TextView) panel.findViewById(R.id.account_status)).getText().toString());
        String code = ((TextView) panel.findViewById(R.id.account_code)).getText().toString();
        s.run("tap 打开授权网页");
        String page = s.run("url").trim();
        assertEquals("https://accounts.example/app/device?user_code=" + code, page);
        assertTrue(http(page + "&account=" + account, null, null).contains("已确认登录 " + code));
        for (int i = 0; i < 300 && a.tabManager == null; i++) Screen.settle(100);
        return a.tabManager;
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

    // The sheet's "立即同步" (ButtonDelayCoroutine 1 -> runSync) with the sheet's status line; returns what it shows.
    private static String syncNow(MainActivity a) throws Exception {
        View panel = a.getLayoutInflater().inflate(R.layout.sheet_account, null);
        TextView status = panel.findViewById(R.id.sync_status);
        MaterialButton button = panel.findViewById(R.id.sync_now);
        CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(a), null,
                (scope, c) -> a.runSync(true, status, button, (Continuation) c), 3);
        for (int i = 0; i < 300 && (status.length() == 0 || status.getText().toString().startsWith("正在")); i++) Screen.settle(100);
        return status.getText().toString();
    }

    // The sync switch after its confirmation (SyncToggleListener): on, and kept for the next start.
    private static void switchSyncOn(MainActivity a) throws Exception {
        a.syncEnabled = true;
        TestBrowserApp.await((scope, c) -> AccountSessions.saveSyncEnabled(a, true, (Continuation) c));
    }

    @Test
    public void signInByDeviceCodeRefreshAndSignOut() throws Exception {
        Screen s = Screen.launch();
        MainActivity a = s.activity();
        String name = "c1-" + UUID.randomUUID();
        AccountSession session = signIn(s, name);
        // Saved (encrypted) and shown; the confirmation tab is closed again.
        assertEquals(name, session.account.displayName);
        assertEquals("免费版", MainActivity.planName(session.account.tier));
        assertEquals(name, a.accountStoreLazy.getValue().loadSession().account.displayName);
        assertEquals("已登录 " + name, ShadowToast.getTextOfLatestToast());
        for (WebTab tab : a.tabs) assertFalse(tab.url, String.valueOf(tab.url).contains("accounts.example"));
        // Refresh (ActionClickListener 1 -> refreshAccount): an expiring token is renewed, the account read again.
        AccountSession expiring = new AccountSession(session.accessToken, session.refreshToken, 0L, session.account);
        AccountSession renewed = (AccountSession) TestBrowserApp.await((scope, c) -> a.fetchTransferResult(expiring, (Continuation) c));
        assertNotEquals(session.accessToken, renewed.accessToken);
        assertEquals("acct-" + name, renewed.account.accountId);
        assertTrue(http("https://accounts.example/app/api/v1/auth/refresh", null, "{\"refreshToken\":\"" + session.refreshToken + "\"}").startsWith("401"));
        // Sign out this device (SuspendTask2 2): the server forgets the tokens, the device the session.
        TestBrowserApp.await((scope, c) -> AccountSessions.signOut(a.authService, renewed.refreshToken, (Continuation) c));
        TestBrowserApp.await((scope, c) -> AccountSessions.deleteAccountData(a, (Continuation) c));
        a.tabManager = null;
        assertTrue(http("https://accounts.example/app/api/v1/account", renewed.accessToken, null).startsWith("401"));
        assertNull(a.accountStoreLazy.getValue().loadSession());
        assertFalse(a.syncEnabled);
        s.run("recreate");
        assertNull(s.activity().tabManager);
    }

    @Test
    public void syncPushesAndASecondDeviceMergesWithTombstone() throws Exception {
        Screen s = Screen.launch();
        MainActivity a = s.activity();
        AccountSession session = signIn(s, "c2-" + UUID.randomUUID());
        switchSyncOn(a);
        SyncManager dao = a.getDatabase().browserDao();
        long t = System.currentTimeMillis();
        TestBrowserApp.await((sc, c) -> dao.submitTicket(new BookmarkEntity("b-a", "https://a.example.com/", "A", null, 0, t, false), (Continuation) c));
        TestBrowserApp.await((sc, c) -> dao.submitTicket(new BookmarkEntity("b-b", "https://b.example.com/", "B", null, 1, t, false), (Continuation) c));
        TestBrowserApp.await((sc, c) -> SyncManager.Companion.refreshToken(dao, new HistoryEntity("h1", "https://h.example.com/page", "H", t), (Continuation) c));
        a.loadUrl("https://search.example.com/s?q=%s");
        Screen.settle(300);
        assertTrue(syncNow(a).startsWith("同步完成"));
        // B removed on this device: its tombstone goes up on the next sync.
        TestBrowserApp.await((sc, c) -> SyncManager.Companion.postTimedEvent(dao, "b-b", (Continuation) c));
        assertTrue(syncNow(a).startsWith("同步完成"));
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
        assertEquals(session.account.accountId, b.tabManager.account.accountId);
        SyncManager dao2 = b.getDatabase().browserDao();
        TestBrowserApp.await((sc, c) -> dao2.submitTicket(new BookmarkEntity("old-b", "https://b.example.com/", "B", null, 0, 1000L, false), (Continuation) c));
        TestBrowserApp.await((sc, c) -> dao2.submitTicket(new BookmarkEntity("b-c", "https://c.example.com/", "C", null, 2, t, false), (Continuation) c));
        switchSyncOn(b);
        // Received: A, B's tombstone and C as the server keeps it; H; the search engine.
        assertEquals("同步完成：收到书签 3 条、历史 1 条，主页与快捷访问已更新", syncNow(b));
        assertEquals("[https://a.example.com/, https://c.example.com/]", urls((List<?>) TestBrowserApp.await((sc, c) -> b.loadBookmarks())));
        assertEquals("[https://h.example.com/page]", urls((List<?>) TestBrowserApp.await((sc, c) -> b.loadHistory())));
        assertEquals("https://search.example.com/s?q=%s", b.searchEngine);
        assertEquals("{bookmark c.example.com=false}", serverRecords(session, "c.example.com"));
        // Auto-sync: a change schedules a sync after a delay; a newer change restarts the wait.
        TestBrowserApp.await((sc, c) -> dao2.submitTicket(new BookmarkEntity("b-d", "https://d.example.com/", "D", null, 3, t, false), (Continuation) c));
        CloudSync.scheduleAutoSave(b, 2000L);
        Screen.settle(1000);
        CloudSync.scheduleAutoSave(b, 2000L);
        Screen.settle(1500);
        assertEquals("{}", serverRecords(session, "d.example.com"));
        for (int i = 0; i < 50 && b.autoSaveJob.isActive(); i++) Screen.settle(100);
        assertEquals("{bookmark d.example.com=false}", serverRecords(session, "d.example.com"));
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
        // Signed out, or sync off: nothing is sent.
        assertEquals("请先登录并开启同步", syncNow(a));
        // A code the service no longer knows (expired): the poll stops and says so.
        DeviceLoginCode gone = new DeviceLoginCode("gone", "0000-0000", "https://accounts.example/app/device?user_code=0000-0000",
                100L, System.currentTimeMillis() + 60_000L);
        Job poll = CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(a), null,
                (scope, c) -> AccountSessions.loadLibrarySheet(a, gone, a, () -> null, (Continuation) c), 3);
        for (int i = 0; i < 300 && poll.isActive(); i++) Screen.settle(100);
        assertEquals("登录授权已过期，请重新发起", ShadowToast.getTextOfLatestToast());
        assertNull(a.tabManager);
        // A session whose token is due and whose refresh token the service refuses.
        AccountSession real = signIn(s, "c3-" + UUID.randomUUID());
        switchSyncOn(a);
        a.tabManager = new AccountSession("stale", "bad-refresh", 0L, real.account);
        assertEquals("账号请求失败（invalid_grant）", syncNow(a));
        // The sync service refuses the token.
        a.tabManager = new AccountSession("revoked", real.refreshToken, Long.MAX_VALUE, real.account);
        assertEquals("同步失败（invalid_token）", syncNow(a));
        // A record whose payload does not match its hash is rejected, and nothing is merged.
        a.tabManager = real;
        String push = "{\"idempotencyKey\":\"" + UUID.randomUUID() + "\",\"changes\":[{\"entityId\":\"b-x\",\"entityType\":\"bookmark\","
                + "\"deviceId\":\"other\",\"revision\":5,\"updatedAt\":5,\"deleted\":false,\"payloadHash\":\"00\","
                + "\"payload\":\"{\\\"url\\\":\\\"https://x.example.com/\\\"}\"}]}";
        assertTrue(http("https://service.example/app/api/v1/sync/push", real.accessToken, push).startsWith("200"));
        assertEquals("同步数据校验失败", syncNow(a));
        assertTrue(((List<?>) TestBrowserApp.await((sc, k) -> a.loadBookmarks())).isEmpty());
    }

    /**
     * R2 in part: the scanner's result is sorted (ScanResultParser) and acted on by the result dialog's
     * buttons. The scanner and the dialog (ScannerActivity, ActionCallback 0) are not in the build yet,
     * so the buttons' listeners are run as the dialog runs them.
     */
    @Test
    public void scanResultSortedThenCopiedSearchedSharedOrOpened() throws Exception {
        Screen s = Screen.launch();
        MainActivity a = s.activity();
        WebUrl page = (WebUrl) ScanResultParser.parse(" https://scan.example.com/a?b=1 ");
        assertEquals("scan.example.com", page.host);
        int tabs = a.tabs.size();
        new DialogActionListener2(a, page, 1).onClick(null, 0);                 // 新标签打开
        Screen.settle(200);
        assertEquals(tabs + 1, a.tabs.size());
        new DialogActionListener2(a, page, 2).onClick(null, 0);                 // 当前标签打开
        Screen.settle(200);
        assertEquals("https://scan.example.com/a?b=1", s.run("url").trim());
        // Text, and a javascript: link, which is never run: copy, search or share it.
        assertTrue(ScanResultParser.parse("javascript:alert(1)") instanceof ScanResult);
        ScanResult text = (ScanResult) ScanResultParser.parse("你好 世界");
        new ScanResultClickListener(a, text, 0).onClick(null, 0);
        assertEquals("你好 世界", ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        assertEquals("内容已复制", ShadowToast.getTextOfLatestToast());
        new ScanResultClickListener(a, text, 2).onClick(null, 0);
        Screen.settle(200);
        String search = s.run("url").trim();
        assertTrue(search, search.startsWith("https://") && search.contains("%E4%BD%A0%E5%A5%BD+%E4%B8%96%E7%95%8C"));
        new ScanResultClickListener(a, text, 1).onClick(null, 0);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals("你好 世界", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // An app link is an external action, not a page.
        assertTrue(ScanResultParser.parse("weixin://dl/scan") instanceof ExternalAction);
    }
}
