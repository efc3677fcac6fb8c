package unnamed;

import java.util.List;

import androidx.room.util.TableInfo;

/**
 * An index as the schema check sees it, held by Room's TableInfo.Index. orders holds "ASC" or
 * "DESC" per column.
 */
public final class IndexInfo {
    public final TableInfo.Index index;

    // The app passes unique last; Room takes it second.
    public IndexInfo(String name, List columns, List orders, boolean unique) {
        this.index = new TableInfo.Index(name, unique, columns, orders);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof IndexInfo && this.index.equals(((IndexInfo) other).index);
    }

    @Override
    public int hashCode() {
        return this.index.hashCode();
    }

    @Override
    public String toString() {
        return this.index.toString();
    }
}
