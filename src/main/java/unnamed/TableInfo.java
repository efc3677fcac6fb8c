package unnamed;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * A table's schema: what the entities expect or what UrlUtils.readTableInfo read from the database.
 * The parts are handed to Room's own TableInfo, so two schemas match by Room's rules. A null
 * indices means the indexes could not be read, and then they are not compared.
 */
public final class TableInfo {
    public final androidx.room.util.TableInfo info;

    public TableInfo(String name, Map columns, Collection foreignKeys, Collection indices) {
        Map<String, androidx.room.util.TableInfo.Column> roomColumns = new LinkedHashMap<>();
        for (Object entry : columns.entrySet()) {
            roomColumns.put((String) ((Map.Entry) entry).getKey(), ((ColumnInfo) ((Map.Entry) entry).getValue()).column);
        }
        Set<androidx.room.util.TableInfo.ForeignKey> roomForeignKeys = new LinkedHashSet<>();
        for (Object foreignKey : foreignKeys) {
            roomForeignKeys.add(((ForeignKeyInfo) foreignKey).foreignKey);
        }
        Set<androidx.room.util.TableInfo.Index> roomIndices = null;
        if (indices != null) {
            roomIndices = new LinkedHashSet<>();
            for (Object index : indices) {
                roomIndices.add(((IndexInfo) index).index);
            }
        }
        this.info = new androidx.room.util.TableInfo(name, roomColumns, roomForeignKeys, roomIndices);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TableInfo && this.info.equals(((TableInfo) other).info);
    }

    @Override
    public int hashCode() {
        return this.info.hashCode();
    }

    @Override
    public String toString() {
        return this.info.toString();
    }
}
