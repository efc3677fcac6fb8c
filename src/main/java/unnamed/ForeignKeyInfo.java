/*
 * Wraps a Room TableInfo.ForeignKey so that equality, hash and text all come from it. Two
 * instances match exactly when their wrapped keys are equal.
 */
package unnamed;

import java.util.List;

import androidx.room.util.TableInfo;

/**
 * A foreign key as the schema check sees it, held by Room's TableInfo.ForeignKey.
 */
public final class ForeignKeyInfo {
    public final TableInfo.ForeignKey foreignKey;

    /**
     * The raw lists go to Room as given, so Room's own equals decides which keys count as the
     * same.
     */
    public ForeignKeyInfo(String referenceTable, String onDelete, String onUpdate, List columnNames, List referenceColumnNames) {
        this.foreignKey = new TableInfo.ForeignKey(referenceTable, onDelete, onUpdate, columnNames, referenceColumnNames);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ForeignKeyInfo && this.foreignKey.equals(((ForeignKeyInfo) other).foreignKey);
    }

    @Override
    public int hashCode() {
        return this.foreignKey.hashCode();
    }

    @Override
    public String toString() {
        return this.foreignKey.toString();
    }
}
