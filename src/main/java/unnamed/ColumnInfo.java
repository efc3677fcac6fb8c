package unnamed;

import androidx.room.util.TableInfo;

/**
 * A table column as the schema check sees it. Room's TableInfo.Column holds the values, so columns
 * compare by Room's rules (type affinity, default values by where they came from).
 */
public final class ColumnInfo {
    public final TableInfo.Column column;

    // createdFrom: 1 = from the entity (expected), 2 = read from the database.
    public ColumnInfo(String name, String type, boolean notNull, int primaryKeyPosition, String defaultValue, int createdFrom) {
        this.column = new TableInfo.Column(name, type, notNull, primaryKeyPosition, defaultValue, createdFrom);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ColumnInfo && this.column.equals(((ColumnInfo) other).column);
    }

    @Override
    public int hashCode() {
        return this.column.hashCode();
    }

    @Override
    public String toString() {
        return this.column.toString();
    }
}
