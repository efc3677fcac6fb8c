/*
 * Function1 with two unrelated jobs chosen by mode. Mode 0 takes an SQLite connection and trims
 * the history table; any other mode takes an Integer and returns a filled or hollow bullet. Any
 * throwable, checked ones included, passes out unchanged through rethrow.
 */
package unnamed;

import android.view.animation.PathInterpolator;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.kh.browser.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 按 mode 分派:
 *   mode=0: 删除历史, 只保留按 visitedAt 最新的 selectedIndex 条
 *   mode=1: 参数等于 selectedIndex 时返回 "\u25cf", 否则 "\u25cb"
 */
public final class HistoryPruneOrBullet implements Function1 {
    public final int mode;
    public final int selectedIndex;

    public HistoryPruneOrBullet(int selectedIndex, int mode) {
        this.mode = mode;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public final Object invoke(Object arg) {
        try {
            int mode = this.mode;
            int idx = this.selectedIndex;
            if (mode == 0) {
                SQLiteConnection conn = (SQLiteConnection) arg;
                // The subquery keeps the ids of the selectedIndex newest rows by visitedAt, and
                // every other row is deleted: with 5 rows and a value of 3, the 2 oldest go. By
                // SQLite rules a value of 0 deletes all rows, and a negative value means no limit,
                // so nothing is deleted.
                SQLiteStatement stmt = conn.prepare(
                        "\n        DELETE FROM history WHERE id NOT IN (\n"
                        + "            SELECT id FROM history ORDER BY visitedAt DESC LIMIT ?\n"
                        + "        )\n        ");
                // The statement is closed in finally even when bindLong or step throws.
                try {
                    stmt.bindLong(1, (long) idx);
                    stmt.step();
                    return Unit.INSTANCE;
                } finally {
                    stmt.close();
                }
            }
            // With selectedIndex 2, an argument of 2 gives the filled bullet and 0 gives the
            // hollow one.
            int tag = ((Integer) arg).intValue();
            PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
            return tag == idx ? "●" : "○";
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // 不声明地重新抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
