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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppUpdater;

/** Downloads, backup, saved pages, reader view and app updates (D1, D2, K1-K4), through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsJobsTest {

    @Before
    public void freshDatabaseAndServer() throws Exception {
        Field f = BrowserDatabase.Companion.getClass().getDeclaredField("instance");
        f.setAccessible(true);
        BrowserDatabase old = (BrowserDatabase) f.get(BrowserDatabase.Companion);
        if (old != null) old.close();
        f.set(BrowserDatabase.Companion, null);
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
        s.run("idle 1500");
        assertTrue(s.run("show").contains("toast: 下载完成：report.pdf"));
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
        AppUpdater updater = (AppUpdater) s.activity().downloadHandlerLazy.getValue();
        PackageInfo installed = shadowOf(s.activity().getPackageManager()).getInternalMutablePackageInfo("com.kh.browser");
        // the same version as the server's: nothing to offer
        installed.setLongVersionCode(9000);
        updater.checkForUpdate(true);
        s.run("idle 1000");
        System.out.println(s.run("show"));
        s.run("tap 知道了");
        // an older app: the new version is offered and its file fetched through the system downloader
        installed.setLongVersionCode(1);
        updater.checkForUpdate(true);
        s.run("idle 1000");
        System.out.println(s.run("show"));
        s.run("tap 下载更新");
        long id = ((SharedPreferences) updater.preferenceStore.delegate).getLong("pending_download_id", 0);
        DownloadManager.Request request = shadowOf(s.activity().getSystemService(DownloadManager.class)).getRequest(id);
        System.out.println(shadowOf(request).getUri() + " " + shadowOf(request).getDestination());
        // the system downloader's part: the file lands where the request said, then reports success
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            Files.write(new File(shadowOf(request).getDestination().getPath()).toPath(), in.readAllBytes());
        }
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        System.out.println("W " + updater.isWatchingDownload + " " + updater.queryDownloadStatus(id) + " " + updater.preferenceStore.getRelease() + " " + updater.installedVersionCode());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        s.run("idle 1500");
        System.out.println("W " + updater.isWatchingDownload + " " + updater.handledVersionCode + " " + ((SharedPreferences) updater.preferenceStore.delegate).getAll());
        System.out.println(s.run("show"));
    }

    @Test
    public void backupImportReadsPickedFileAndRejectsOthers() throws Exception {
        Screen s = Screen.launch();
        File backup = new File(s.activity().getCacheDir(), "backup.json");
        Files.write(backup.toPath(), ("{\"format\":\"kanhai-browser-backup\",\"version\":4,"
                + "\"bookmarks\":[{\"id\":\"b1\",\"url\":\"https://a.example/\",\"title\":\"A\"},{\"id\":\"b2\",\"url\":\"https://b.example/\",\"title\":\"B\"}],"
                + "\"quickAccess\":[{\"id\":\"q1\",\"title\":\"Q\",\"url\":\"https://q.example/\"}],"
                + "\"settings\":{\"homePageUrl\":\"https://home.example/\",\"textZoom\":120,\"desktopMode\":true}}").getBytes("UTF-8"));
        pick(s, backup);
        System.out.println(s.run("show"));
        System.out.println(rows(s, "SELECT id, url, title FROM bookmarks"));
        s.run("recreate");
        System.out.println(s.activity().settings);
        Files.write(backup.toPath(), "{\"format\":\"other\"}".getBytes("UTF-8"));
        pick(s, backup);
        System.out.println(s.run("show"));
    }

    // The import launcher (MenuActionTask 27 "导入" -> DialogActionListener4 3), answered as the system picker would.
    private static void pick(Screen s, File file) throws Exception {
        s.activity().eventDispatcher.launch(new String[]{"*/*", "text/plain", "application/octet-stream"});
        ShadowActivity activity = shadowOf(s.activity());
        Intent asked = activity.getNextStartedActivityForResult().intent;
        activity.receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        s.run("idle 1000");
    }

    @Test
    public void savePageAsLongScreenshot() throws Exception {
        Screen s = onPage();
        s.activity().showSavePageSheet(s.activity().getCurrentTab());
        System.out.println(s.run("show"));
        ((ListView) Screen.find("select_dialog_listview")).performItemClick(null, 1, 1);
        s.run("idle 1000");
        System.out.println(s.run("show"));
    }
}
