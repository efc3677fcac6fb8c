package com.kh.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.webkit.WebView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.kh.browser.scanner.ScannerActivity;
import com.kh.browser.scanner.StandInCamera;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.UUID;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.ImageLoadingCoroutine;
import unnamed.ImageRequest;

/**
 * The QR scanner (R1: MCL 12 on the home page, MAT 0 -> ScannerActivity; R2: ActionCallback 0's result
 * dialogs) and the reader view (K3: MAT 12). This host has no camera: the scanner must open without one
 * and read pictures picked from the gallery (real ZXing on real pixels, hence the native graphics).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ScannerJobsTest {

    // Taps what opens the scanner on the home page; returns the intent MainActivity started for a result.
    private static Intent openScanner(Screen s, String... taps) throws Exception {
        for (String tap : taps) s.run("tap " + tap);
        ShadowActivity.IntentForResult started = shadowOf(s.activity()).getNextStartedActivityForResult();
        assertEquals(ScannerActivity.class.getName(), started.intent.getComponent().getClassName());
        return started.intent;
    }

    // A scan from the home page whose answer (text, or null for a closed scanner) reaches MainActivity.
    private static String scan(Screen s, String text) throws Exception {
        Intent scanner = openScanner(s, "home_button", "ai_button");
        shadowOf(s.activity()).receiveResult(scanner, text == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                text == null ? null : new Intent().putExtra("scanner_result_text", text));
        return s.run("show");
    }

    // A picture in the gallery as the picker hands it back: a QR code of text, or a blank one for null.
    private static Intent picture(ScannerActivity scanner, String text) throws Exception {
        Uri uri = Uri.parse("content://media/external/images/media/" + UUID.randomUUID());
        shadowOf(scanner.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png(text)));
        return new Intent().setData(uri);
    }

    private static byte[] png(String text) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        qr(text).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    private static Bitmap qr(String text) throws Exception {
        Bitmap b = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        if (text != null) {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            for (int x = 0; x < 240; x++) for (int y = 0; y < 240; y++) if (m.get(x, y)) b.setPixel(x, y, Color.BLACK);
        }
        return b;
    }

    private static void pick(Screen s, ScannerActivity scanner, Intent picked) throws Exception {
        s.run("tap gallery");
        ShadowActivity.IntentForResult picker = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        shadowOf(scanner).receiveResult(picker.intent, picked == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, picked);
        for (int i = 0; i < 100 && !scanner.isFinishing() && String.valueOf(scanner.status.getText()).startsWith("正在"); i++) Screen.settle(100);
    }

    private static WebView webViewIn(android.view.View v) {
        if (v instanceof WebView) return (WebView) v;
        if (!(v instanceof android.view.ViewGroup)) return null;
        for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            WebView w = webViewIn(((android.view.ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    private static String clip(Screen s) {
        return ((ClipboardManager) s.activity().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void r1CameraFrameIsReadAndReturned() throws Exception {
        Screen s = Screen.launch();
        Intent intent = openScanner(s, "ai_button");
        ActivityController<ScannerActivity> c = Robolectric.buildActivity(ScannerActivity.class, intent).setup();
        // the camera (the host's stand-in) shows a QR code; two frames reading the same text count
        StandInCamera.show(qr("camera text"));
        try {
            for (int i = 0; i < 100 && !c.get().isFinishing(); i++) Screen.settle(100);
        } finally {
            StandInCamera.show(null);
        }
        assertEquals("camera text", shadowOf(c.get()).getResultIntent().getStringExtra("scanner_result_text"));
        c.pause().stop().destroy();
    }

    @Test
    public void r3QrCodeInALongPressedImageIsRead() throws Exception {
        // The image menu's 识别图中二维码 hands the image's address over (MenuJobsTest m4); here an inline one.
        Screen s = Screen.launch();
        String image = "data:image/png;base64," + android.util.Base64.encodeToString(png("R3 text"), android.util.Base64.NO_WRAP);
        Intent intent = new Intent(s.activity(), ScannerActivity.class).putExtra("scanner_image_url", image);
        ActivityController<ScannerActivity> c = Robolectric.buildActivity(ScannerActivity.class, intent).setup();
        for (int i = 0; i < 100 && !c.get().isFinishing(); i++) Screen.settle(100);
        assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
        assertEquals("R3 text", shadowOf(c.get()).getResultIntent().getStringExtra("scanner_result_text"));
        c.pause().stop().destroy();
        // An image without a code: said so, and after leaving and coming back the camera scans again.
        intent.putExtra("scanner_image_url", "data:image/png;base64," + android.util.Base64.encodeToString(png(null), android.util.Base64.NO_WRAP));
        c = Robolectric.buildActivity(ScannerActivity.class, intent).setup();
        for (int i = 0; i < 100 && !c.get().scanning; i++) Screen.settle(100);
        assertEquals("没有识别到二维码或条码", c.get().status.getText().toString());
        c.pause().resume();
        assertTrue(c.get().scanning);
        c.pause().stop().destroy();
    }

    // R3 on a page's image: the scanner fetches it (ImageLoadingCoroutine 3) only when it is an image.
    @Test
    public void remoteImageIsFetchedOnlyWhenServedAsAnImage() throws Exception {
        StandIn.start();
        byte[] icon = (byte[]) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                new ImageLoadingCoroutine("https://www.example.com/favicon.ico", new ImageRequest(), null));
        assertEquals((byte) 0x89, icon[0]);
        assertNull(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                new ImageLoadingCoroutine("https://files.example/files/a.bin?size=10", new ImageRequest(), null)));
    }

    @Test
    public void scannerOpensWithoutCameraSwitchesModeAndReadsAPickedPicture() throws Exception {
        Screen s = Screen.launch();
        openScanner(s, "ai_button");                       // MCL 12 on the home page
        Intent intent = openScanner(s, "menu_button", "扫一扫"); // MAT 0
        ActivityController<ScannerActivity> c = Robolectric.buildActivity(ScannerActivity.class, intent).setup();
        ScannerActivity scanner = c.get();
        Screen.settle(300);
        // No camera: the scanner opens all the same; the torch stays off.
        assertTrue(s.run("show"), s.run("show").contains("[status_text] MaterialTextView \"将二维码放入取景框内\""));
        s.run("tap torch_button");
        assertFalse(scanner.torchOn || scanner.torchButton.isEnabled());
        s.run("tap mode_button");
        assertTrue(s.run("show").contains("\"将条形码对准取景框中线\""));
        assertEquals("条形码", scanner.modeButton.getText().toString());
        s.run("tap mode_button");
        assertEquals("二维码", scanner.modeButton.getText().toString());
        // A picked picture is decoded and its text goes back to MainActivity, which offers what to do.
        pick(s, scanner, picture(scanner, "https://scan.example.com/a?b=1"));
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        Intent result = shadowOf(scanner).getResultIntent();
        c.pause().stop().destroy();
        shadowOf(s.activity()).receiveResult(intent, Activity.RESULT_OK, result);
        String shown = s.run("show");
        assertTrue(shown, shown.contains("识别到网页") && shown.contains("https://scan.example.com/a?b=1"));
        s.run("back");
        // Closed: nothing comes back and nothing is shown.
        ActivityController<ScannerActivity> c2 = Robolectric.buildActivity(ScannerActivity.class, intent).setup();
        s.run("tap close_button");
        assertTrue(c2.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(c2.get()).getResultCode());
        c2.pause().stop().destroy();
    }

    @Test
    public void scanResultsAreCopiedSharedSearchedOrOpened() throws Exception {
        Screen s = Screen.launch();
        MainActivity a = s.activity();
        String url = "https://scan.example.com/a?b=1";
        // A web address: open in a new tab, in this tab, or copy.
        assertTrue(scan(s, " " + url + " ").contains("识别到网页"));
        int tabs = a.tabs.size();
        s.run("tap 新标签打开");
        assertEquals(tabs + 1, a.tabs.size());
        assertEquals(url, a.tabs.get(a.tabs.size() - 1).url);
        scan(s, url);
        s.run("tap 当前标签打开");
        assertEquals(url, s.run("url").trim());
        scan(s, url);
        s.run("tap 复制");
        assertEquals(url, clip(s));
        // Text: copy, search or share.
        assertTrue(scan(s, "你好 世界").contains("扫描结果"));
        s.run("tap 复制");
        assertEquals("你好 世界", clip(s));
        assertEquals("内容已复制", ShadowToast.getTextOfLatestToast());
        scan(s, "你好 世界");
        s.run("tap 搜索");
        assertTrue(s.run("url").contains("%E4%BD%A0%E5%A5%BD+%E4%B8%96%E7%95%8C"));
        scan(s, "你好 世界");
        s.run("tap 分享");
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals("你好 世界", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // An app's link: copy, or continue to the other app after a confirmation.
        assertTrue(scan(s, "weixin://dl/scan").contains("识别到外部操作"));
        s.run("tap 复制");
        assertEquals("weixin://dl/scan", clip(s));
        scan(s, "weixin://dl/scan");
        s.run("tap 继续");
        assertTrue(s.run("show").contains("打开其他应用？"));
        s.run("tap 打开");
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("weixin://dl/scan", view.getDataString());
    }

    @Test
    public void unreadablePicturesCancelsAndBlankOrScriptResultsAreHandled() throws Exception {
        Screen s = Screen.launch();
        Intent intent = openScanner(s, "ai_button");
        ActivityController<ScannerActivity> c = Robolectric.buildActivity(ScannerActivity.class, intent).setup();
        ScannerActivity scanner = c.get();
        // A picture without a code: said so, and the scanner stays open and scanning.
        pick(s, scanner, picture(scanner, null));
        assertEquals("没有识别到二维码或条码", scanner.status.getText().toString());
        assertEquals("没有识别到可用内容", ShadowToast.getTextOfLatestToast());
        assertFalse(scanner.isFinishing());
        assertTrue(scanner.scanning);
        // The picker closed without a choice: back to scanning.
        pick(s, scanner, null);
        assertTrue(scanner.scanning && !scanner.isFinishing());
        c.pause().stop().destroy();
        // A closed scanner or a blank text shows no dialog; a javascript: link is only text.
        int dialogs = ShadowDialog.getShownDialogs().size();
        scan(s, null);
        scan(s, "   ");
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        String shown = scan(s, "javascript:alert(1)");
        assertTrue(shown, shown.contains("扫描结果") && !shown.contains("当前标签打开"));
    }

    @Test
    public void readerViewShowsThePagesArticle() throws Exception {
        Screen s = Screen.launch();
        s.run("type url_input example.com");
        s.run("go url_input");
        s.run("page finished https://example.com/");
        s.run("tap menu_button");
        s.run("tap 阅读模式");
        s.run("js \"{\\\"ok\\\":true,\\\"title\\\":\\\"Example Domain\\\",\\\"contentHtml\\\":\\\"<p>For use in examples.</p>\\\",\\\"url\\\":\\\"https://example.com/\\\"}\"");
        WebView reader = webViewIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shadowOf(reader).getLastLoadDataWithBaseURL().data.contains("For use in examples."));
        assertEquals("https://example.com/", shadowOf(reader).getLastLoadDataWithBaseURL().baseUrl);
        // The script ran in the tab's own WebView, which keeps its page.
        s.run("back");
        assertEquals("https://example.com\n", s.run("url"));
        // A page the script finds too short for reading.
        s.run("tap menu_button");
        s.run("tap 阅读模式");
        s.run("js \"{\\\"ok\\\":false,\\\"error\\\":\\\"too-short\\\"}\"");
        assertEquals("这一页没有识别到适合阅读的正文", ShadowToast.getTextOfLatestToast());
    }
}
