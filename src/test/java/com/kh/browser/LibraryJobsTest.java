package com.kh.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import unnamed.QuickAccessItem;

/** Bookmarks, history and quick-access tiles (B1-B3, Q1), from the menu and the home page. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS, which trusts the stand-in's certificate (surefire's trust store)
public class LibraryJobsTest {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Before
    public void standInServer() throws Exception {
        StandIn.start();
    }



    // Goes to a page of the stand-in, then the web engine reports its title (the history keeps the
    // title known when the load finished: Robolectric's WebView has none).
    private static void visit(Screen s, String url, String title) throws Exception {
        s.run("type url_input " + url);
        s.run("go url_input");
        s.run("fetch");
        s.run("page title " + title);
    }

    private static void menu(Screen s, String item) throws Exception {
        s.run("tap menu_button");
        s.run("tap " + item);
    }

    private static void bookmark(Screen s, String url, String title) throws Exception {
        visit(s, url, title);
        ShadowToast.reset();
        menu(s, "收藏网页");
        s.waitFor("toast: 已加入书签");
    }

    @Test
    public void b1CurrentPageBookmarkedThenRemovedFromMenu() throws Exception {
        Screen s = Screen.launch();
        bookmark(s, "https://www.example.com/a", "Alpha");
        assertEquals("https://www.example.com/a|Alpha|0\n", s.rows("SELECT url, title, deleted FROM bookmarks"));
        // the menu now says so; the same item again removes it
        menu(s, "已收藏");
        assertTrue(s.waitFor("toast: 已取消收藏").contains("toast: 已取消收藏"));
        assertEquals("0\n", s.rows("SELECT COUNT(*) FROM bookmarks WHERE deleted = 0"));
    }

    @Test
    @Config(qualifiers = "h1600dp") // a tall screen, so the sheet lays out every row
    public void b2LibrarySheetSearchRenameDeleteOpenThenHistoryDaysDeleteAndClear() throws Exception {
        Screen s = Screen.launch();
        bookmark(s, "https://www.example.com/a", "Alpha");
        bookmark(s, "https://www.example.com/b", "Beta");
        // visits of earlier days
        long now = System.currentTimeMillis();
        s.activity().getDatabase().getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO history (id, url, title, visitedAt) VALUES ('h1', 'https://old.example/1', 'Yesterday', ?), ('h2', 'https://old.example/2', 'Older', ?)",
                new Object[]{now - DAY, now - 3 * DAY});
        menu(s, "书签");
        String sheet = s.waitFor("我的书签");
        assertTrue(sheet, sheet.contains("\"2 个收藏 · 点按即可打开\"") && sheet.contains("\"Alpha\"") && sheet.contains("\"Beta\""));
        s.run("type library_search bet");
        sheet = s.run("show");
        assertTrue(sheet, sheet.contains("\"Beta\"") && !sheet.contains("\"Alpha\""));
        s.run("type library_search");
        // rename Beta (the last row)
        s.run("tap library_item_more");
        s.run("pick 修改名称");
        s.run("type 书签名称 Gamma");
        s.run("tap 保存");
        assertTrue(s.waitFor("书签名称已更新").contains("\"Gamma\""));
        assertEquals("Alpha\nGamma\n", s.rows("SELECT title FROM bookmarks ORDER BY title"));
        // delete it after the confirmation
        s.run("tap library_item_more");
        s.run("pick 删除书签");
        s.run("tap 删除");
        assertTrue(s.waitFor("\"1 个收藏").contains("toast: 书签已删除"));
        assertEquals("Alpha\n", s.rows("SELECT title FROM bookmarks WHERE deleted = 0"));
        // a tap opens the bookmark in the current tab and closes the sheet
        s.run("tap Alpha");
        assertFalse(s.run("show").contains("我的书签"));
        assertEquals("https://www.example.com/a", s.run("url").trim());
        // history: newest first under day headers
        menu(s, "历史记录");
        sheet = s.waitFor("浏览历史");
        String older = LocalDate.now(ZoneId.systemDefault()).minusDays(3).format(DateTimeFormatter.ofPattern("M月d日 EEEE", Locale.CHINA));
        int today = sheet.indexOf("\"今天\""), yesterday = sheet.indexOf("\"昨天\""), before = sheet.indexOf("\"" + older + "\"");
        assertTrue(sheet, today > 0 && sheet.indexOf("/b\"") > today && yesterday > sheet.indexOf("/a\"")
                && sheet.indexOf("\"Yesterday\"") > yesterday && before > yesterday && sheet.indexOf("\"Older\"") > before);
        // delete the oldest visit (the last row)
        s.run("tap library_item_more");
        s.run("pick 删除此记录");
        assertFalse(s.waitFor("最近 3 条").contains("\"Older\""));
        assertEquals("0\n", s.rows("SELECT COUNT(*) FROM history WHERE id = 'h2'"));
        // switch to bookmarks and back
        s.run("tap library_bookmarks_tab");
        assertTrue(s.run("show").contains("\"我的书签\""));
        s.run("tap library_history_tab");
        // clear all after the confirmation
        s.run("tap library_clear");
        assertTrue(s.run("show").contains("\"清空全部历史记录？\""));
        s.run("tap 清空");
        assertTrue(s.waitFor("还没有浏览记录").contains("toast: 历史记录已清空"));
        assertEquals("0\n", s.rows("SELECT COUNT(*) FROM history"));
        assertEquals("1\n", s.rows("SELECT COUNT(*) FROM bookmarks WHERE deleted = 0"));
    }

    @Test
    public void b3HistoryKeepsTheNewest2000Visits() throws Exception {
        Screen s = Screen.launch();
        androidx.sqlite.db.SupportSQLiteDatabase db = s.activity().getDatabase().getOpenHelper().getWritableDatabase();
        db.beginTransaction();
        for (int i = 1; i <= 2000; i++) {
            db.execSQL("INSERT INTO history (id, url, title, visitedAt) VALUES (?, ?, 'old', ?)", new Object[]{"old" + i, "https://old.example/" + i, i * 1000L});
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        visit(s, "https://www.example.com/new", "New");
        for (int i = 0; i < 100 && !s.rows("SELECT COUNT(*) FROM history").equals("2000\n"); i++) Screen.settle(100);
        assertEquals("2000\n", s.rows("SELECT COUNT(*) FROM history"));
        // the oldest visit went, the new one stays
        assertEquals("0|1\n", s.rows("SELECT SUM(id = 'old1'), SUM(url = 'https://www.example.com/new') FROM history"));
    }

    @Test
    public void q1TileAddedEditedFromItsMenuThenManagedOpenedAndDeleted() throws Exception {
        Screen s = Screen.launch();
        s.run("tap 添加");
        s.run("type 网址 example.com/q");
        s.run("type 名称（可留空） Qtile");
        s.run("tap 保存");
        assertTrue(s.waitFor("toast: 已添加到快捷访问").contains("\"Qtile\""));
        // an address already there without its root path is no new tile
        s.run("tap 添加");
        s.run("type 网址 www.zhihu.com");
        s.run("tap 保存");
        assertTrue(s.run("show").contains("\"这个网址已经在快捷访问中\""));
        s.run("back");
        // the tile's long-press menu edits it
        s.run("long Qtile");
        s.run("pick 编辑");
        s.run("type 名称（可留空） Qedit");
        s.run("tap 保存");
        assertTrue(s.waitFor("toast: 快捷访问已更新").contains("\"Qedit\""));
        QuickAccessItem last = s.activity().quickAccessItems.get(s.activity().quickAccessItems.size() - 1);
        assertEquals("Qedit https://example.com/q", last.title + " " + last.url);
        // the manager: every tile, delete the last one after the confirmation
        s.run("tap 管理");
        assertTrue(s.run("show").contains("\"共 5 个\""));
        s.run("tap 删除");
        assertTrue(s.run("show").contains("\"删除这个快捷方式？\""));
        s.run("tap 删除");
        String shown = s.waitFor("toast: 快捷访问已删除");
        assertTrue(shown, shown.contains("\"共 4 个\"") && !shown.contains("Qedit"));
        // a row opens its page and closes the manager
        s.run("tap 知乎");
        assertFalse(s.run("show").contains("\"共 4 个\""));
        assertEquals("https://www.zhihu.com/", s.run("url").trim());
    }

    @Test
    public void blankNamesAndAddressesRefusedSearchWithoutMatchSaysSo() throws Exception {
        Screen s = Screen.launch();
        bookmark(s, "https://www.example.com/a", "Alpha");
        menu(s, "书签");
        s.waitFor("我的书签");
        s.run("type library_search nothing");
        assertTrue(s.run("show").contains("\"没有匹配的书签\""));
        s.run("type library_search");
        // a blank bookmark name keeps the dialog open with a hint
        s.run("tap library_item_more");
        s.run("pick 修改名称");
        s.run("type 书签名称");
        s.run("tap 保存");
        assertTrue(s.run("show").contains("\"请输入名称\""));
        assertEquals("Alpha\n", s.rows("SELECT title FROM bookmarks"));
        s.run("tap 取消");
        s.run("back");
        // a tile needs an address, and one not there already
        s.run("tap home_button");
        s.run("tap 添加");
        s.run("tap 保存");
        TextInputLayout url = (TextInputLayout) Screen.find("quick_access_url_input").getParent().getParent();
        assertEquals("请输入网址", String.valueOf(url.getError()));
        s.run("type 网址 https://www.zhihu.com/");
        s.run("tap 保存");
        assertEquals("这个网址已经在快捷访问中", String.valueOf(url.getError()));
        assertEquals(4, s.activity().quickAccessItems.size());
    }
}
