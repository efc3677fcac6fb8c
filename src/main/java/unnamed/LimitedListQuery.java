/*
 * Reads history visits newest first, at most limit of them, on the given connection, and turns
 * each row into a HistoryEntity.
 */
package unnamed;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

/**
 * The newest history rows, newest first, at most limit of them (MainActionCoroutine 15); run on a
 * pooled connection through runOnConnection.
 */
public final class LimitedListQuery implements Function1<SQLiteConnection, Object> {
    public final int limit;

    public LimitedListQuery(int limit) {
        this.limit = limit;
    }

    @Override
    public final Object invoke(SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare("SELECT * FROM history ORDER BY visitedAt DESC LIMIT ?");
        try {
            // The limit binds to the only placeholder, at index 1, since SQLite counts parameters
            // from 1. A negative limit places no upper bound in SQLite.
            statement.bindLong(1, limit);
            // Column positions are looked up by name once, before stepping, so reading rows does
            // not depend on the table's column order.
            int idColumn = ObjectUtils.getColumnIndexOrThrow(statement, "id");
            int urlColumn = ObjectUtils.getColumnIndexOrThrow(statement, "url");
            int titleColumn = ObjectUtils.getColumnIndexOrThrow(statement, "title");
            int visitedAtColumn = ObjectUtils.getColumnIndexOrThrow(statement, "visitedAt");
            ArrayList<HistoryEntity> rows = new ArrayList<>();
            while (statement.step()) {
                rows.add(new HistoryEntity(statement.getText(idColumn), statement.getText(urlColumn), statement.getText(titleColumn), statement.getLong(visitedAtColumn)));
            }
            return rows;
        } finally {
            statement.close();
        }
    }
}
