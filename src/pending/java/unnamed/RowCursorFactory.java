/*
 * An SQLite cursor factory that copies the arguments from the holder's current BindingQuery onto
 * each query and then builds a plain SQLiteCursor.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import java.util.Objects;

public final class RowCursorFactory implements SQLiteDatabase.CursorFactory {
    public final CursorQueryHolder holder;

    public RowCursorFactory(CursorQueryHolder holder) {
        this.holder = holder;
    }

    @Override
    public final Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
        ValueRef queryRef = holder.queryRef;
        ProgramBinder binder = new QueryValueWriter(Objects.requireNonNull(query));
        // The holder's value is read at cursor creation, so the bindings present at that moment
        // are the ones applied.
        BindingQuery bound = (BindingQuery) queryRef.value;
        int length = bound.bindingTypes.length;
        // Bind indexes are 1-based.
        for (int i = 1; i < length; i++) {
            // The arrays are indexed by bind position, so slot 0 is never read. Type codes: 1 is
            // long, 2 double, 3 string, 4 blob and 5 null. Any other code leaves the slot unbound.
            int type = bound.bindingTypes[i];
            if (type == 1) {
                binder.bindLong(i, bound.longBindings[i]);
            } else if (type == 2) {
                binder.bindDouble(i, bound.doubleBindings[i]);
            } else if (type == 3) {
                binder.bindString(i, bound.stringBindings[i]);
            } else if (type == 4) {
                binder.bindBlob(i, bound.blobBindings[i]);
            } else if (type == 5) {
                binder.bindNull(i);
            }
        }
        return new SQLiteCursor(masterQuery, editTable, query);
    }
}
