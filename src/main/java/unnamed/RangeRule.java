/*
 * Base for an operation bounded by start and end integers that subclasses apply to a
 * SupportSQLiteDatabase.
 */
package unnamed;

import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class RangeRule {

    public final int start;

    public final int end;

    public RangeRule(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public abstract void apply(SupportSQLiteDatabase database);
}
