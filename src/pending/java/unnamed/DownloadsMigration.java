package unnamed;

public final class DownloadsMigration extends pm0 {
    public DownloadsMigration() {
        super(5, 6);
    }

    @Override
    public final void a(i30 database) {
        // SQLite needs a default on each NOT NULL column added by ALTER TABLE, so existing rows
        // get one.
        database.j(
                "ALTER TABLE `downloads` ADD COLUMN `state` TEXT NOT NULL DEFAULT 'UNKNOWN'");
        database.j(
                "ALTER TABLE `downloads` ADD COLUMN `downloadedBytes` INTEGER NOT NULL DEFAULT 0");
        database.j(
                "ALTER TABLE `downloads` ADD COLUMN `totalBytes` INTEGER NOT NULL DEFAULT -1");
        database.j(
                "ALTER TABLE `downloads` ADD COLUMN `failureReason` TEXT");
        database.j(
                "ALTER TABLE `downloads` ADD COLUMN `updatedAt` INTEGER NOT NULL DEFAULT 0");
        database.j(
                "ALTER TABLE `downloads` ADD COLUMN `resumeSupported` INTEGER NOT NULL DEFAULT 0");
        // Old rows would keep the default 0, so copy createdAt. The WHERE clause touches only rows
        // still at that default.
        database.j(
                "UPDATE `downloads` SET `updatedAt` = `createdAt` WHERE `updatedAt` = 0");
    }
}
