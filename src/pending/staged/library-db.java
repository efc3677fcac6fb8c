import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import unnamed.BookmarkEntity;
import unnamed.BrowserDatabaseQuery;
import unnamed.HistoryEntity;

    // ---- B2: the library sheet's lists (called on Dispatchers.IO by showLibrarySheet) ----

    /** Every bookmark not deleted, in its saved order (position, then title). */
    @SuppressWarnings("unchecked")
    public final List<BookmarkEntity> loadBookmarks() {
        return (List<BookmarkEntity>) DBUtil.performBlocking(getDatabase(), true, false, new BrowserDatabaseQuery(4));
    }

    /**
     * The newest history visits first, at most as many as the prune keeps (2000); the sheet puts a
     * day header wherever the date changes, so the order must be by visitedAt.
     */
    public final List<HistoryEntity> loadHistory() {
        return DBUtil.performBlocking(getDatabase(), true, false, connection -> {
            SQLiteStatement statement = connection.prepare("SELECT id, url, title, visitedAt FROM history ORDER BY visitedAt DESC LIMIT ?");
            try {
                statement.bindLong(1, 2000);
                List<HistoryEntity> visits = new ArrayList<>();
                while (statement.step()) {
                    visits.add(new HistoryEntity(statement.getText(0), statement.getText(1), statement.getText(2), statement.getLong(3)));
                }
                return visits;
            } finally {
                statement.close();
            }
        });
    }
