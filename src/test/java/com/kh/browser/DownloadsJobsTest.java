package com.kh.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.kh.browser.data.BrowserDatabase;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.EditText;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppUpdater;

/** Downloads, backup, saved pages, reader view and app updates (D1, D2, K1-K4), through MainActivity. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS, which trusts the stand-in's certificate (surefire's trust store)
public class DownloadsJobsTest {

    @Before
    public void standInServer() throws Exception {
        StandIn.start();
    }

    private static String rows(Screen s, String sql) {
        StringBuilder out = new StringBuilder();
        try (Cursor c = s.activity().getDatabase().getOpenHelper().getReadableDatabase().query(sql)) {
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) out.append(i == 0 ? "" : "|").append(c.getString(i));
                out.append('\n');
            }
        }
        return out.toString();
    }

    // Lets the app run until the screen shows text (at most 10 s), and returns the screen.
    private static String waitFor(Screen s, String text) throws Exception {
        String shown = s.run("show");
        for (int i = 0; i < 300 && !shown.contains(text); i++) {
            Screen.settle(100);
            shown = s.run("show");
        }
        return shown;
    }

    private static Screen onPage() throws Exception {
        Screen s = Screen.launch();
        s.run("type url_input https://www.example.com/get");
        s.run("go url_input");
        s.run("fetch");
        return s;
    }

    // The page offers a file (the web engine's download event), the user confirms the name, and waits.
    private static void download(Screen s, String name, int size) throws Exception {
        s.run("download https://files.example/files/" + name + (size > 0 ? "?size=" + size : "") + " application/zip");
        s.run("tap 下载");
        s.run("idle 1500");
    }

    @Test
    public void d1PageOffersFileConfirmedDownloadedWithProgressSaved() throws Exception {
        Screen s = onPage();
        s.run("download https://files.example/files/report.pdf?size=300000 application/pdf");
        String dialog = s.run("show");
        assertTrue(dialog, dialog.contains("\"下载文件\"") && dialog.contains("\"files.example\"") && dialog.contains("EditText \"report.pdf\""));
        s.run("tap 下载");
        assertTrue(waitFor(s, "toast: 下载完成").contains("toast: 下载完成：report.pdf"));
        assertEquals("report.pdf|COMPLETE|300000|300000\n", rows(s, "SELECT fileName, state, downloadedBytes, totalBytes FROM downloads"));
        assertEquals(300000, new File(s.activity().getExternalFilesDir("Download"), "report.pdf").length());
    }

    @Test
    public void downloadNameRulesAndServerErrorKept() throws Exception {
        Screen s = onPage();
        // a blank name keeps the dialog open with a hint
        s.run("download https://files.example/files/a.zip?size=1000 application/zip");
        EditText name = (EditText) Screen.find("a.zip");
        name.setText("  ");
        s.run("tap 下载");
        assertEquals("请输入文件名", String.valueOf(name.getError()));
        name.setText("a.zip");
        s.run("tap 下载");
        s.run("idle 1000");
        // the same name again is renamed, not overwritten
        download(s, "a.zip", 2000);
        assertTrue(s.run("show"), ShadowToast.getTextOfLatestToast().contains("a (2).zip"));
        // a file the server does not have is kept as failed with its reason
        download(s, "gone.zip", 0);
        assertEquals("a (2).zip|COMPLETE|2000\na.zip|COMPLETE|1000\ngone.zip|FAILED|HTTP 404\n",
                rows(s, "SELECT fileName, state, IFNULL(failureReason, downloadedBytes) FROM downloads ORDER BY fileName"));
    }

    @Test
    public void updateCheckComparesVersionsThenDownloadsAndVerifies() throws Exception {
        Screen s = Screen.launch();
        // what MenuActionTask 28 "检查更新" calls
        AppUpdater updater = (AppUpdater) s.activity().downloadHandlerLazy.getValue();
        PackageInfo installed = shadowOf(s.activity().getPackageManager()).getInternalMutablePackageInfo("com.kh.browser");
        // the same version as the server's: nothing to offer
        installed.setLongVersionCode(9000);
        updater.checkForUpdate(true);
        assertTrue(waitFor(s, "已是最新版本").contains("\"当前安装的已是最新版本。\""));
        s.run("tap 知道了");
        // an older app: the new version is offered and its file fetched through the system downloader
        installed.setLongVersionCode(1);
        updater.checkForUpdate(true);
        String offer = waitFor(s, "发现新版本");
        assertTrue(offer, offer.contains("\"v9.0.0\"") && offer.contains("\"由替身服务器生成的版本清单\""));
        DownloadManager system = s.activity().getSystemService(DownloadManager.class);
        // Robolectric numbers downloads from 0, Android from 1: an earlier download takes 0.
        system.enqueue(new DownloadManager.Request(Uri.parse("https://files.example/files/earlier?size=1")));
        s.run("tap 下载更新");
        long id = ((SharedPreferences) updater.preferenceStore.delegate).getLong("pending_download_id", 0);
        DownloadManager.Request request = shadowOf(system).getRequest(id);
        assertEquals("https://update-server.example/browser/KanhaiBrowser-9.0.0-arm64.apk", shadowOf(request).getUri().toString());
        // the system downloader's part: the file lands where the request said, then it reports success
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            Files.write(new File(shadowOf(request).getDestination().getPath()).toPath(), in.readAllBytes());
        }
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // size and SHA-256 match the manifest; the stand-in's file is no installable package, so the check fails
        String failed = waitFor(s, "更新包校验失败");
        assertTrue(failed, failed.contains("\"无法读取 APK 信息\""));
        assertEquals(0, ((SharedPreferences) updater.preferenceStore.delegate).getLong("pending_download_id", 0));
    }

    @Test
    public void backupImportReadsPickedFileAndRejectsOthers() throws Exception {
        Screen s = Screen.launch();
        File backup = new File(s.activity().getCacheDir(), "backup.json");
        Files.write(backup.toPath(), ("{\"format\":\"kanhai-browser-backup\",\"version\":4,"
                + "\"bookmarks\":[{\"id\":\"b1\",\"url\":\"https://a.example/\",\"title\":\"A\"},{\"id\":\"b2\",\"url\":\"https://b.example/\",\"title\":\"B\"}],"
                + "\"quickAccess\":[{\"id\":\"q1\",\"title\":\"Q\",\"url\":\"https://q.example/\"}],"
                + "\"settings\":{\"homePageUrl\":\"https://home.example/\",\"textZoom\":120}}").getBytes("UTF-8"));
        pick(s, backup);
        assertTrue(waitFor(s, "toast: 已导入").contains("toast: 已导入 2 个书签、1 个快捷访问和浏览设置"));
        assertEquals("b1|https://a.example/|A\nb2|https://b.example/|B\n", rows(s, "SELECT id, url, title FROM bookmarks ORDER BY id"));
        // not this browser's backup (another format; a newer version than this app writes): nothing imported
        for (String other : new String[]{"{\"format\":\"other\",\"version\":1}", "{\"format\":\"kanhai-browser-backup\",\"version\":5}", "not json"}) {
            Files.write(backup.toPath(), other.getBytes("UTF-8"));
            pick(s, backup);
            assertTrue(other, waitFor(s, "不是浏览器备份").contains("toast: 所选文件不是浏览器备份"));
            ShadowToast.reset();
        }
        assertEquals("2\n", rows(s, "SELECT COUNT(*) FROM bookmarks"));
    }

    // The import launcher (MenuActionTask 27 "导入" -> DialogActionListener4 3), answered as the system picker would.
    private static void pick(Screen s, File file) throws Exception {
        s.activity().eventDispatcher.launch(new String[]{"*/*", "text/plain", "application/octet-stream"});
        ShadowActivity activity = shadowOf(s.activity());
        Intent asked = activity.getNextStartedActivityForResult().intent;
        activity.receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void savePageAsLongScreenshotThenShared() throws Exception {
        Screen s = onPage();
        // what MenuActionTask 4 calls for the current page
        s.activity().showSavePageSheet(s.activity().getCurrentTab());
        ((ListView) Screen.find("select_dialog_listview")).performItemClick(null, 1, 1);
        assertTrue(waitFor(s, "网页已保存").contains("\"get.png\""));
        File png = new File(s.activity().getExternalFilesDir("Download"), "Saved pages/get.png");
        assertTrue(png.length() > 0);
        s.run("tap 分享");
        Intent chooser = shadowOf(s.activity()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(String.valueOf(share.getParcelableExtra(Intent.EXTRA_STREAM)).endsWith("/Saved%20pages/get.png"));
    }
}
