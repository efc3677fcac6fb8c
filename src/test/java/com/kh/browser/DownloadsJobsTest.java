package com.kh.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.kh.browser.data.BrowserDatabase;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipboardManager;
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
import org.robolectric.RuntimeEnvironment;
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



    private static Screen onPage() throws Exception {
        Screen s = Screen.launch();
        s.run("type url_input https://www.example.com/get");
        s.run("go url_input");
        s.run("fetch");
        return s;
    }

    // The browser menu at its last page (a page's menu has two; the user swipes to the second).
    private static void menuPageTwo(Screen s) throws Exception {
        s.run("tap menu_button");
        s.run("swipe menu_pager -300");
    }

    // The menu's 设置 item (MenuActionTask 10: the settings sheet).
    private static void openSettings(Screen s) throws Exception {
        menuPageTwo(s);
        s.run("tap 设置");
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
        assertTrue(s.waitFor("toast: 下载完成").contains("toast: 下载完成：report.pdf"));
        assertEquals("report.pdf|COMPLETE|300000|300000\n", s.rows("SELECT fileName, state, downloadedBytes, totalBytes FROM downloads"));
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
                s.rows("SELECT fileName, state, IFNULL(failureReason, downloadedBytes) FROM downloads ORDER BY fileName"));
    }

    @Test
    public void d2DownloadsSheetSearchFilterOpenShareDeleteRetryAndFolderPath() throws Exception {
        Screen s = onPage();
        download(s, "report.zip", 3000);
        download(s, "gone.zip", 0);
        s.run("tap menu_button");
        s.run("tap 下载");
        String sheet = s.waitFor("共 2 个下载");
        assertTrue(sheet, sheet.contains("\"已完成 · 2.9 KB\"") && sheet.contains("\"下载失败 · HTTP 404\""));
        // search by name, then filter by state
        s.run("type downloads_search rep");
        sheet = s.run("show");
        assertTrue(sheet, sheet.contains("\"显示 1 / 共 2 个下载\"") && !sheet.contains("\"gone.zip\""));
        s.run("type downloads_search");
        s.run("tap 失败");
        sheet = s.run("show");
        assertTrue(sheet, sheet.contains("\"gone.zip\"") && !sheet.contains("\"report.zip\""));
        s.run("tap 全部");
        // the finished file opens, and is shared, with an app that takes its type
        s.run("tap 打开");
        Intent open = shadowOf(s.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " application/zip", open.getAction() + " " + open.getType());
        s.run("tap download_item_more");
        s.run("pick 分享");
        Intent share = shadowOf(s.activity()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(open.getData(), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // file and record deleted after the confirmation
        s.run("tap download_item_more");
        s.run("pick 删除文件和记录");
        s.run("tap 删除");
        assertTrue(s.waitFor("共 1 个下载").contains("toast: 文件和下载记录已删除"));
        assertFalse(new File(s.activity().getExternalFilesDir("Download"), "report.zip").exists());
        // the failed one asks again under its name
        s.run("tap 重试");
        assertTrue(s.run("show").contains("EditText \"gone.zip\""));
        s.run("tap 取消");
        // the folder path is copied
        s.run("tap 下载目录");
        s.run("tap 复制路径");
        ClipboardManager clipboard = s.activity().getSystemService(ClipboardManager.class);
        assertEquals(s.activity().getExternalFilesDir("Download").getAbsolutePath(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void updateCheckComparesVersionsThenDownloadsVerifiesAndOffersInstall() throws Exception {
        Screen s = Screen.launch();
        AppUpdater updater = (AppUpdater) s.activity().downloadHandlerLazy.getValue();
        PackageInfo installed = shadowOf(s.activity().getPackageManager()).getInternalMutablePackageInfo("com.kh.browser");
        // the check compares against the installed version, the one the app names: 0.8.11 (67)
        assertEquals("0.8.11 67", installed.versionName + " " + installed.getLongVersionCode());
        // the same version as the server's: nothing to offer
        installed.setLongVersionCode(9000);
        // the settings sheet's 检查更新 row (MenuActionTask 28)
        openSettings(s);
        s.run("tap 检查更新");
        assertTrue(s.waitFor("已是最新版本").contains("\"当前安装的已是最新版本。\""));
        s.run("tap 知道了");
        // an older app: the new version is offered and its file fetched through the system downloader
        installed.setLongVersionCode(1);
        s.run("tap 检查更新");
        String offer = s.waitFor("发现新版本");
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
        // the system's package parser reads the file: this app's package, the new version, the manifest's signer
        android.content.pm.Signature signer = new android.content.pm.Signature("stand-in".getBytes());
        android.content.pm.SigningInfo signing = org.robolectric.shadow.api.Shadow.newInstanceOf(android.content.pm.SigningInfo.class);
        ((org.robolectric.shadows.ShadowSigningInfo) org.robolectric.shadow.api.Shadow.extract(signing)).setSignatures(new android.content.pm.Signature[] {signer});
        installed.signingInfo = signing;
        PackageInfo archive = new PackageInfo();
        archive.packageName = "com.kh.browser";
        archive.setLongVersionCode(9000);
        archive.signingInfo = signing;
        shadowOf(s.activity().getPackageManager()).setPackageArchiveInfo(shadowOf(request).getDestination().getPath(), archive);
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // size, SHA-256, package, version and signer match the manifest: the install is offered
        assertTrue(s.waitFor("更新已就绪"), s.run("show").contains("立即安装"));
        s.run("tap 立即安装");
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void backupExportedToCreatedFileThenImportReadsPickedFileAndRejectsOthers() throws Exception {
        Screen s = Screen.launch();
        File backup = new File(s.activity().getCacheDir(), "backup.json");
        // export (settings row 备份与恢复 -> 导出): the user creates the file, the backup is written to it
        openSettings(s);
        s.run("tap 备份与恢复");
        s.run("tap 导出");
        s.run("idle 500");
        ShadowActivity shadow = shadowOf(s.activity());
        Intent create = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        // the document provider's part: the created document's stream
        Uri created = Uri.parse("content://com.android.providers.downloads.documents/document/7");
        shadowOf(s.activity().getContentResolver()).registerOutputStreamSupplier(created, () -> {
            try {
                return new java.io.FileOutputStream(backup);
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        });
        shadow.receiveResult(create, Activity.RESULT_OK, new Intent().setData(created));
        String done = s.waitFor("toast: 备份已导出");
        assertTrue(done, done.contains("toast: 备份已导出"));
        String written = new String(Files.readAllBytes(backup.toPath()), "UTF-8");
        assertTrue(written, written.contains("kanhai-browser-backup") && written.contains("\"quickAccess\""));
        Files.write(backup.toPath(), ("{\"format\":\"kanhai-browser-backup\",\"version\":4,"
                + "\"bookmarks\":[{\"id\":\"b1\",\"url\":\"https://a.example/\",\"title\":\"A\"},{\"id\":\"b2\",\"url\":\"https://b.example/\",\"title\":\"B\"}],"
                + "\"quickAccess\":[{\"id\":\"q1\",\"title\":\"Q\",\"url\":\"https://q.example/\"}],"
                + "\"settings\":{\"homePageUrl\":\"https://home.example/\",\"textZoom\":120}}").getBytes("UTF-8"));
        pick(s, backup);
        assertTrue(s.waitFor("toast: 已导入").contains("toast: 已导入 2 个书签、1 个快捷访问和浏览设置"));
        assertEquals("b1|https://a.example/|A\nb2|https://b.example/|B\n", s.rows("SELECT id, url, title FROM bookmarks ORDER BY id"));
        // the running window shows the imported settings at once
        openSettings(s);
        assertTrue(s.run("show").contains("\"https://home.example/\""));
        s.run("back");
        // not this browser's backup (another format; a newer version than this app writes): nothing imported
        for (String other : new String[]{"{\"format\":\"other\",\"version\":1}", "{\"format\":\"kanhai-browser-backup\",\"version\":5}", "not json"}) {
            Files.write(backup.toPath(), other.getBytes("UTF-8"));
            pick(s, backup);
            assertTrue(other, s.waitFor("不是浏览器备份").contains("toast: 所选文件不是浏览器备份"));
            ShadowToast.reset();
        }
        assertEquals("2\n", s.rows("SELECT COUNT(*) FROM bookmarks"));
    }

    // The settings row 备份与恢复 (MenuActionTask 27) -> 导入 (DialogActionListener4 3), answered as the system picker would.
    private static void pick(Screen s, File file) throws Exception {
        openSettings(s);
        s.run("tap 备份与恢复");
        s.run("tap 导入");
        ShadowActivity activity = shadowOf(s.activity());
        Intent asked = activity.getNextStartedActivityForResult().intent;
        activity.receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void savePageAsLongScreenshotThenShared() throws Exception {
        Screen s = onPage();
        // the menu's 保存网页 (MenuActionTask 4)
        menuPageTwo(s);
        s.run("tap 保存网页");
        ((ListView) Screen.find("select_dialog_listview")).performItemClick(null, 1, 1);
        assertTrue(s.waitFor("网页已保存").contains("\"get.png\""));
        File png = new File(s.activity().getExternalFilesDir("Download"), "Saved pages/get.png");
        assertTrue(png.length() > 0);
        s.run("tap 分享");
        Intent chooser = shadowOf(s.activity()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(String.valueOf(share.getParcelableExtra(Intent.EXTRA_STREAM)).endsWith("/Saved%20pages/get.png"));
    }
}
