package com.kh.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

import androidx.core.view.ViewCompat;

import com.kh.browser.scanner.ScannerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** Menu and toolbar (M1-M4), through MainActivity as the user drives it. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS, which trusts the stand-in's certificate
public class MenuJobsTest {

    /** Opens url from the URL bar and lets the web engine finish it. */
    private static void open(Screen s, String url) throws Exception {
        s.run("type url_input " + url);
        s.run("go url_input");
        s.run("page started " + url);
        s.run("page finished " + url);
    }

    /** Long-presses the page on a hit of the given type; the page's probe answers [link, text, image]. */
    private static String longPress(Screen s, int type, String extra, String href, String text, String image) throws Exception {
        s.run("page longpress " + type + " " + extra);
        s.run("js \"[\\\"" + href + "\\\",\\\"" + text + "\\\",\\\"" + image + "\\\"]\"");
        return s.run("show");
    }

    @Test
    public void m1MenuSheetRunsAndLongPressesItsTools() throws Exception {
        Screen s = Screen.launch();
        // The home page offers only the tools that work without a page.
        s.run("tap menu_button");
        String home = s.run("show");
        assertTrue(home, home.contains("工具菜单，第 1 页，共 1 页") && home.contains("扫一扫") && !home.contains("复制链接"));
        s.run("back");
        open(s, "https://example.com/a");
        s.run("tap menu_button");
        String web = s.run("show");
        assertTrue(web, web.contains("工具菜单，第 1 页，共 2 页") && web.contains("\"1 / 2\""));
        s.run("tap 复制链接");
        assertTrue(s.run("show").contains("toast: 已复制链接"));
        // A long press on a tool opens the tool order sheet.
        s.run("tap menu_button");
        s.run("long 书签");
        String order = s.run("show");
        assertTrue(order, order.contains("[tool_order_title]") && !order.contains("[menu_pager]"));
    }

    @Test
    public void m2ToolOrderIsSavedAndReadBack() throws Exception {
        Screen s = Screen.launch();
        s.run("tap menu_button");
        s.run("long 书签");
        s.run("tap 隐藏书签");
        assertTrue(s.run("show").contains("添加书签"));
        // Accessibility move up: history goes before the bookmark tool.
        assertTrue(ViewCompat.performAccessibilityAction(Screen.find("历史记录，第 3 项"), R.id.tool_order_move_up, null));
        s.run("idle 300");
        s.run("tap 添加主页");
        s.run("back");
        s.run("recreate");
        s.run("idle 500");
        s.run("tap menu_button");
        String menu = s.run("show");
        assertFalse(menu, menu.contains("\"书签\""));
        assertTrue(menu, menu.indexOf("\"历史记录\"") < menu.indexOf("\"下载\"") && menu.contains("\"主页\""));
        assertEquals("history", s.activity().toolActionOrder.get(1));
        // Reset brings the default order and hidden set back.
        s.run("long 主页");
        s.run("tap 恢复默认");
        List<String> shown = new ArrayList<>(MainActivity.TOOLBAR_ACTIONS);
        shown.removeAll(MainActivity.DEFAULT_HIDDEN_ACTIONS);
        assertEquals(shown, s.activity().toolActionOrder.subList(0, shown.size()));
        assertEquals(MainActivity.DEFAULT_HIDDEN_ACTIONS, s.activity().hiddenToolActions);
    }

    @Test
    public void toolOrderKeepsSettingsAndItsEnds() throws Exception {
        Screen s = Screen.launch();
        s.run("tap menu_button");
        s.run("long 书签");
        // Settings stays reachable: its hide button refuses.
        s.run("tap 设置是必要入口");
        assertTrue(s.run("show").contains("toast: 设置是必要入口，不能隐藏"));
        assertTrue(s.activity().toolActionOrder.contains("settings") && !s.activity().hiddenToolActions.contains("settings"));
        // The first row cannot move up, nor the last one down.
        assertFalse(ViewCompat.performAccessibilityAction(Screen.find("新建标签页，第 1 项"), R.id.tool_order_move_up, null));
        assertFalse(ViewCompat.performAccessibilityAction(Screen.find("设置，第 17 项"), R.id.tool_order_move_down, null));
        assertEquals("new_tab", s.activity().toolActionOrder.get(0));
    }

    @Test
    public void m3ToolbarBehaviourAndGesturesAreSavedAndReadBack() throws Exception {
        Screen s = Screen.launch();
        s.run("tap menu_button");
        s.run("tap 设置");
        s.run("tap 工具栏行为");
        s.run("tap 始终显示");
        assertFalse(s.activity().agentOpen);
        s.run("back");
        s.run("back");
        s.run("tap menu_button");
        s.run("tap 设置");
        s.run("tap 手势与按键");
        boolean volume = ((CheckBox) Screen.find("gesture_volume_scroll")).isChecked();
        s.run("tap gesture_volume_scroll");
        s.run("tap gesture_save");
        s.run("back");
        s.run("recreate");
        s.run("idle 500");
        assertFalse(s.activity().agentOpen);
        assertEquals(!volume, s.activity().settings.volumeKeyPageScroll);
        s.run("tap menu_button");
        s.run("tap 设置");
        assertTrue(s.run("show").contains("\"始终显示\""));
        s.run("tap 手势与按键");
        assertEquals(!volume, ((CheckBox) Screen.find("gesture_volume_scroll")).isChecked());
    }

    @Test
    public void m4LinkAndImageMenusFromThePageProbe() throws Exception {
        Screen s = Screen.launch();
        open(s, "https://example.com/a");
        String menu = longPress(s, 7, "https://example.com/b", "https://example.com/b", "Link B", "");
        assertTrue(menu, menu.contains("链接操作") && menu.contains("后台打开") && menu.contains("分享链接"));
        s.run("pick 在新标签页打开");
        assertEquals(2, s.activity().tabs.size());
        assertEquals("https://example.com/b", shadowOf(s.webView()).getLastLoadedUrl());
        // Customise: the share entry is unticked and saved, and the next menu goes without it.
        longPress(s, 7, "https://example.com/c", "https://example.com/c", "C", "");
        s.run("pick 定制链接菜单");
        s.run("tap 分享链接");
        s.run("tap 保存");
        assertFalse(longPress(s, 7, "https://example.com/c", "https://example.com/c", "C", "").contains("分享链接"));
        s.run("back");
        // Image: scanning the image hands its address to the scanner (R3).
        String image = longPress(s, 5, "https://example.com/qr.png", "", "", "https://example.com/qr.png");
        assertTrue(image, image.contains("图片操作") && image.contains("保存图片"));
        s.run("pick 识别图中二维码");
        Intent scan = shadowOf(s.activity()).getNextStartedActivityForResult().intent;
        assertEquals(ScannerActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("https://example.com/qr.png", scan.getStringExtra("scanner_image_url"));
    }

    @Test
    public void linkMenuFollowsTheKindOfLinkAndHit() throws Exception {
        Screen s = Screen.launch();
        open(s, "https://example.com/a");
        // Text is left to the platform: the page is not asked.
        s.run("page longpress 9 x");
        assertFalse(shadowOf(s.webView()).getLastEvaluatedJavascript().contains("__khLongPressedHref"));
        // Another app's link: one open entry, handed out; no tab entries.
        String external = longPress(s, 7, "mailto:a@example.com", "mailto:a@example.com", "", "");
        assertTrue(external, external.contains("用其他应用打开") && !external.contains("后台打开"));
        s.run("back");
        // A script link is never opened: only copy and customise.
        String blocked = longPress(s, 7, "javascript:void(0)", "javascript:void(0)", "", "");
        assertTrue(blocked, !blocked.contains("打开") && blocked.contains("复制链接") && blocked.contains("定制链接菜单"));
        s.run("back");
        // A link without text (the page answers null): there is no text to copy.
        s.run("page longpress 7 https://example.com/b");
        s.run("js \"[\\\"https://example.com/b\\\",null,\\\"\\\"]\"");
        s.run("pick 复制链接文字");
        assertTrue(s.run("show").contains("toast: 这个链接没有可复制的文字"));
        // An image inside a link to elsewhere: image entries plus the link's.
        String linked = longPress(s, 8, "https://example.com/pic.png", "https://example.com/page", "Pic", "https://example.com/pic.png");
        assertTrue(linked, linked.contains("图片与链接操作") && linked.contains("后台打开图片链接") && linked.contains("新标签打开图片链接"));
        s.run("back");
        // Customised, then restored: the share entry comes back.
        longPress(s, 7, "https://example.com/c", "https://example.com/c", "C", "");
        s.run("pick 定制链接菜单");
        s.run("tap 分享链接");
        s.run("tap 保存");
        longPress(s, 7, "https://example.com/c", "https://example.com/c", "C", "");
        s.run("pick 定制链接菜单");
        s.run("tap 恢复默认");
        assertTrue(longPress(s, 7, "https://example.com/c", "https://example.com/c", "C", "").contains("分享链接"));
    }
}
