/*
 * Tests the app's data rules by running its Room database, DAO methods and query tasks directly
 * and reading back the rows. Before each test, freshDatabase closes any open instance. The test
 * then opens the database through the companion's getInstance or by launching the main screen,
 * which also gives it an activity. TestBrowserApp.await runs each suspending call to completion.
 * The query helper passes a task to Room's DBUtil.performSuspending, and its result is cast to the
 * entity or list the task yields.
 */
package com.kh.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.room.RoomOpenDelegate;
import androidx.room.driver.SupportSQLiteConnection;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.kh.browser.data.BrowserDatabase;
import com.kh.browser.data.BrowserDatabase_Impl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.RuntimeEnvironment;

import unnamed.BookmarkEditCallback;
import unnamed.BookmarkEntity;
import unnamed.BrowserDatabaseQuery;
import unnamed.BrowserSchemaDelegate;
import unnamed.DatabaseQueryTask;
import unnamed.DownloadDao;
import unnamed.DownloadEntity;
import unnamed.HistoryEntity;
import unnamed.HistoryPruneOrBullet;
import unnamed.QueryDispatcher;
import unnamed.SyncManager;
import unnamed.TabEntity;

/** The data rules the jobs rest on, through the app's database and its own DAO code. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS, which trusts the stand-in's certificate
public class DatabaseRulesTest {

    // The database is one per process; each test opens it afresh in its own app folder.
    @Before
    public void freshDatabase() throws Exception {
        // The schema test also calls this partway through, so that the app's open path reopens the
        // altered file and runs its migration.
        TestBrowserApp.closeDatabase();
    }


    private static Object query(BrowserDatabase db, Function1 task) throws Exception {
        // The false and true flags ask Room for a writable connection inside a transaction.
        return TestBrowserApp.await((scope, c) -> DBUtil.performSuspending(db, false, true, task, (Continuation) c));
    }

    @Test
    public void schemaCheckPassesOnCreateAndAfterTheDownloadsMigration() throws Exception {
        BrowserDatabase db = BrowserDatabase.Companion.getInstance(RuntimeEnvironment.getApplication());
        SupportSQLiteDatabase sql = db.getOpenHelper().getWritableDatabase();
        // A newly created file is at version 6, and the delegate checks the live tables against
        // Room's expected schema; expectedFoundMsg describes any mismatch.
        assertEquals(6, sql.getVersion());
        RoomOpenDelegate.ValidationResult r = new BrowserSchemaDelegate((BrowserDatabase_Impl) db).onValidateSchema(new SupportSQLiteConnection(sql));
        assertTrue(r.expectedFoundMsg, r.isValid);
        // a version 5 file (downloads without progress columns) is migrated and checked when the app opens it
        sql.execSQL("DROP TABLE downloads");
        // This rebuilds downloads with the version 5 columns: byteCount, but no state, progress or
        // failure columns, and the same two indexes.
        sql.execSQL("CREATE TABLE downloads (id TEXT NOT NULL, url TEXT NOT NULL, fileName TEXT NOT NULL, mimeType TEXT NOT NULL, localUri TEXT NOT NULL, byteCount INTEGER, createdAt INTEGER NOT NULL, PRIMARY KEY(id))");
        sql.execSQL("CREATE INDEX index_downloads_createdAt ON downloads (createdAt)");
        sql.execSQL("CREATE INDEX index_downloads_url ON downloads (url)");
        sql.execSQL("INSERT INTO downloads VALUES ('d0', 'https://f.example/a.zip', 'a.zip', 'application/zip', 'kh-download://0', NULL, 7)");
        // Marking the file as version 5 makes the next open run the 5-to-6 migration.
        sql.setVersion(5);
        freshDatabase();
        db = Screen.launch().activity().getDatabase();
        // The migrated row gets state UNKNOWN and takes updatedAt from its createdAt of 7.
        DownloadEntity old = (DownloadEntity) ((List) query(db, new QueryDispatcher(19))).get(0);
        assertEquals("UNKNOWN", old.state);
        assertEquals(7, old.updatedAt);
        assertEquals(6, db.getOpenHelper().getWritableDatabase().getVersion());
    }

    @Test
    public void bookmarkSoftDeleteAndHistoryMergedThenPruned() throws Exception {
        BrowserDatabase db = Screen.launch().activity().getDatabase();
        SyncManager dao = db.browserDao();
        // B1: removing a bookmark hides it from the url lookup but keeps a tombstone for sync
        BookmarkEntity b = new BookmarkEntity("b1", "https://a.example/", "A", null, 0, 5L, false);
        TestBrowserApp.await((s, c) -> dao.submitTicket(b, (Continuation) c));
        assertEquals("b1", ((BookmarkEntity) TestBrowserApp.await((s, c) -> dao.dispatchOn("https://a.example/", (Continuation) c))).id);
        // After this, the url lookup returns null, but DatabaseQueryTask still finds the row with
        // deleted set.
        TestBrowserApp.await((s, c) -> SyncManager.Companion.postTimedEvent(dao, "b1", (Continuation) c));
        assertNull(TestBrowserApp.await((s, c) -> dao.dispatchOn("https://a.example/", (Continuation) c)));
        assertTrue(((BookmarkEntity) query(db, new DatabaseQueryTask("b1", 2))).deleted);
        // B3: a repeat visit within a minute replaces the row; a later one adds a row; the newest N are kept
        long[] at = {1_000_000L, 1_030_000L, 1_100_000L};
        for (int i = 0; i < at.length; i++) {
            HistoryEntity h = new HistoryEntity("h" + i, "https://p.example/", "P", at[i]);
            TestBrowserApp.await((s, c) -> SyncManager.Companion.refreshToken(dao, h, (Continuation) c));
        }
        TestBrowserApp.await((s, c) -> SyncManager.Companion.refreshToken(dao, new HistoryEntity("q", "https://q.example/", "Q", 1_200_000L), (Continuation) c));
        // Newest first: q at 1,200,000, then h2, then h1.
        assertEquals("[q, h2, h1]", ids((List) TestBrowserApp.await((s, c) -> dao.getRecentHistory(10, (Continuation) c))));
        // After this prune only the two newest rows remain, so h1 is dropped.
        query(db, new HistoryPruneOrBullet(2, 0));
        assertEquals("[q, h2]", ids((List) TestBrowserApp.await((s, c) -> dao.getRecentHistory(10, (Continuation) c))));
    }

    @Test
    public void persistTabsReplacesTheListAndAPrivateWindowSavesNothing() throws Exception {
        MainActivity activity = Screen.launch().activity();
        // This tab, id tb, is selected and joins the one tab the launch opened, which is why two
        // rows are saved.
        activity.addTab("https://b.example/", "B", true, null, "tb");
        activity.persistTabs();
        // The tabs are written asynchronously, so the test lets that work finish before it reads
        // the table.
        Screen.settle(300);
        List<TabEntity> saved = (List<TabEntity>) query(activity.getDatabase(), new BrowserDatabaseQuery(0));
        assertEquals(2, saved.size());
        assertEquals("https://b.example/", saved.get(1).url);
        assertTrue(saved.get(1).selected);
        // Closing tab 0 leaves only tb saved, which shows the stored list is replaced, not
        // appended to.
        activity.closeTab(0);
        Screen.settle(300);
        saved = (List<TabEntity>) query(activity.getDatabase(), new BrowserDatabaseQuery(0));
        assertEquals("[tb]", ids(saved));
        // The private window persists its own tab, yet the table still holds only tb.
        MainActivity priv = new Screen(new Intent(Intent.ACTION_MAIN).putExtra("private_window", true)).activity();
        priv.addTab("https://secret.example/", "S", true, null, null);
        priv.persistTabs();
        Screen.settle(300);
        assertEquals("[tb]", ids((List) query(activity.getDatabase(), new BrowserDatabaseQuery(0))));
    }

    @Test
    public void downloadRowKeepsProgressAndFailureReason() throws Exception {
        BrowserDatabase db = Screen.launch().activity().getDatabase();
        SyncManager dao = db.downloadDao();
        DownloadEntity d = new DownloadEntity("1", "https://f.example/b.bin", "b.bin", "application/octet-stream", "kh-download://1", 100L, 9L, "RUNNING", 0L, 100L, null, 9L, false);
        // This stores d through the download DAO, so saveProgress below has a row with id 1 to
        // update.
        query(db, new BookmarkEditCallback(4, dao, d));
        // This records 40 of 100 bytes, resume support on and no failure reason.
        TestBrowserApp.await((s, c) -> DownloadDao.saveProgress(dao, "1", "RUNNING", 40L, 100L, null, true, (Continuation) c, 32));
        DownloadEntity row = (DownloadEntity) ((List) query(db, new QueryDispatcher(19))).get(0);
        assertEquals(40L, row.downloadedBytes);
        assertTrue(row.resumeSupported);
        assertNull(row.failureReason);
        // Saving FAILED with a reason and resume off overwrites the earlier RUNNING values.
        TestBrowserApp.await((s, c) -> DownloadDao.saveProgress(dao, "1", "FAILED", 40L, 100L, "网络错误", false, (Continuation) c, 32));
        row = (DownloadEntity) ((List) query(db, new QueryDispatcher(19))).get(0);
        assertEquals("FAILED", row.state);
        assertEquals("网络错误", row.failureReason);
        assertFalse(row.resumeSupported);
    }

    /**
     * Only TabEntity and HistoryEntity rows are expected; any other row type makes the cast throw.
     */
    private static String ids(List rows) {
        List<String> ids = new ArrayList<>();
        for (Object row : rows) ids.add(row instanceof TabEntity ? ((TabEntity) row).id : ((HistoryEntity) row).id);
        return ids.toString();
    }
}
