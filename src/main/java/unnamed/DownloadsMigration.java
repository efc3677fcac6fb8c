/*
 * Upgrades the Room database from schema version 5 to 6 by adding six columns to the downloads
 * table and backfilling updatedAt for existing rows.
 */
package unnamed;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class DownloadsMigration extends Migration {
    public DownloadsMigration() {
        super(5, 6);
    }

    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        database.execSQL(
                "ALTER TABLE `downloads` ADD COLUMN `state` TEXT NOT NULL DEFAULT 'UNKNOWN'");
        database.execSQL(
                "ALTER TABLE `downloads` ADD COLUMN `downloadedBytes` INTEGER NOT NULL DEFAULT 0");
        // Existing rows get -1 rather than 0, a value that cannot be confused with a known size of
        // zero.
        database.execSQL(
                "ALTER TABLE `downloads` ADD COLUMN `totalBytes` INTEGER NOT NULL DEFAULT -1");
        // The only new column that allows NULL, so existing rows get NULL.
        database.execSQL(
                "ALTER TABLE `downloads` ADD COLUMN `failureReason` TEXT");
        database.execSQL(
                "ALTER TABLE `downloads` ADD COLUMN `updatedAt` INTEGER NOT NULL DEFAULT 0");
        database.execSQL(
                "ALTER TABLE `downloads` ADD COLUMN `resumeSupported` INTEGER NOT NULL DEFAULT 0");
        // Must run after updatedAt is added. Every old row has just received the default 0, so
        // each one takes its createdAt value.
        database.execSQL(
                "UPDATE `downloads` SET `updatedAt` = `createdAt` WHERE `updatedAt` = 0");
    }
}
