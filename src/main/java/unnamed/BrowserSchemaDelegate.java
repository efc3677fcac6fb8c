/*
 * Defines a version-6 database for Room: it creates, drops, opens and checks the schema of eleven
 * tables covering tabs, bookmarks, history, downloads, saved credentials, user scripts, agent
 * tasks, conversations, messages, runs and sync changes. createAllTables and dropAllTables handle
 * table setup and teardown. onOpen prepares each connection: it turns on foreign keys and, on
 * writable connections, builds a modification-log temp table and marks the repository's counter
 * set active. onValidateSchema describes each table the same way createAllTables declares it, then
 * compares that description with the table on disk, stopping at the first mismatch. The identity
 * hash passed to the superclass is the same value createAllTables writes into room_master_table.
 */
package unnamed;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.kh.browser.data.BrowserDatabase_Impl;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Room calls these overrides at fixed points in the open cycle, so the class keeps no
 * per-connection state of its own; its only field reaches the coordinator used in onOpen.
 */
public final class BrowserSchemaDelegate extends RoomOpenDelegate {
   /**
    * The owning database instance. onOpen uses it to reach the coordinator, and through that the
    * repository whose flags and counter set decide what onOpen does.
    */
   public final BrowserDatabase_Impl database;

   /**
    * Takes the generated database implementation so that onOpen can reach its coordinator later.
    * The superclass receives the schema version and two hash strings.
    */
   public BrowserSchemaDelegate(BrowserDatabase_Impl database) {
      // The version 6 and the first hash must agree with what createAllTables records in
      // room_master_table. If the tables change and the hash does not, Room may open a file whose
      // layout no longer matches the code.
      super(6, "ab162438a9eec6de815fadc4fae20139", "a1c723c210ff22629f8c35bc83237a74");
      this.database = database;
   }

   /**
    * Runs every statement needed for a fresh file. IF NOT EXISTS on each CREATE makes a repeated
    * call harmless: existing tables and indexes are left as they are, not rebuilt.
    */
   @Override
   public void createAllTables(SQLiteConnection connection) {
      LifecycleScopes.execute(connection, "CREATE TABLE IF NOT EXISTS `tabs` (`id` TEXT NOT NULL, `url` TEXT NOT NULL, `title` TEXT NOT NULL, `position` INTEGER NOT NULL, `selected` INTEGER NOT NULL, `privateMode` INTEGER NOT NULL, `sessionState` TEXT, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
      // Non-unique index on tab position, so several tabs may share a position value. The matching
      // IndexInfo in onValidateSchema has unique set to false.
      LifecycleScopes.execute(connection, "CREATE INDEX IF NOT EXISTS `index_tabs_position` ON `tabs` (`position`)");
      LifecycleScopes.execute(connection, "CREATE TABLE IF NOT EXISTS `bookmarks` (`id` TEXT NOT NULL, `url` TEXT NOT NULL, `title` TEXT NOT NULL, `folderId` TEXT, `position` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`id`))");
      // Unique index: inserting a second bookmark row with a url already present fails with a
      // constraint error unless the insert uses a conflict clause. Deleted rows stay in the table
      // through the deleted flag, so a soft-deleted url still blocks a new row with the same url.
      LifecycleScopes.execute(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_bookmarks_url` ON `bookmarks` (`url`)");
      LifecycleScopes.execute(connection, "CREATE TABLE IF NOT EXISTS `history` (`id` TEXT NOT NULL, `url` TEXT NOT NULL, `title` TEXT NOT NULL, `visitedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
      // history gets two plain indexes, one on visitedAt and one on url. Both are repeated with
      // unique false in the validation step.
      LifecycleScopes.execute(connection, "CREATE INDEX IF NOT EXISTS `index_history_visitedAt` ON `history` (`visitedAt`)");
      LifecycleScopes.execute(connection, "CREATE INDEX IF NOT EXISTS `index_history_url` ON `history` (`url`)");
      LifecycleScopes.execute(connection, "CREATE TABLE IF NOT EXISTS `downloads` (`id` TEXT NOT NULL, `url` TEXT NOT NULL, `fileName` TEXT NOT NULL, `mimeType` TEXT NOT NULL, `localUri` TEXT NOT NULL, `byteCount` INTEGER, `createdAt` INTEGER NOT NULL, `state` TEXT NOT NULL, `downloadedBytes` INTEGER NOT NULL, `totalBytes` INTEGER NOT NULL, `failureReason` TEXT, `updatedAt` INTEGER NOT NULL, `resumeSupported` INTEGER NOT NULL, PRIMARY KEY(`id`))");
      LifecycleScopes.execute(connection, "CREATE INDEX IF NOT EXISTS `index_downloads_createdAt` ON `downloads` (`createdAt`)");
      LifecycleScopes.execute(connection, "CREATE INDEX IF NOT EXISTS `index_downloads_url` ON `downloads` (`url`)");
      // The credential table keeps usernameEncrypted and passwordEncrypted as NOT NULL text.
      // lastUsedAt is its only nullable column, so a row that has never been used stores NULL
      // there.
      LifecycleScopes.execute(connection, "CREATE TABLE IF NOT EXISTS `saved_credentials` (`id` TEXT NOT NULL, `origin` TEXT NOT NULL, `displayName` TEXT NOT NULL, `usernameEncrypted` TEXT NOT NULL, `passwordEncrypted` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `lastUsedAt` INTEGER, PRIMARY KEY(`id`))");
      LifecycleScopes.execute(connection, "CREATE INDEX IF NOT EXISTS `index_saved_credentials_origin` ON `saved_credentials` (`origin`)");
      LifecycleScopes.execute(connection, "CREATE INDEX IF NOT EXISTS `index_saved_credentials_updatedAt` ON `saved_credentials` (`updatedAt`)");
      LifecycleScopes.execute(connection, "CREATE TABLE IF NOT EXISTS `userscripts` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `version` TEXT NOT NULL, `source` TEXT NOT NULL, `sourceUrl` TEXT, `enabled` INTEGER NOT NULL, `syncStorage` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
      // agent_tasks declares no foreign key. Its rows are independent of agent_conversations, and
      // deleting a conversation does not touch them.
      LifecycleScopes.execute(connection, "CREATE TABLE IF NOT EXISTS `agent_tasks` (`id` TEXT NOT NULL, `goal` TEXT NOT NULL, `authorization` TEXT NOT NULL, `status` TEXT NOT NULL, `redactedLog` TEXT NOT NULL, `privateMode` INTEGER NOT NULL, `planSnapshot` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
      LifecycleScopes.execute(connection, "CREATE INDEX IF NOT EXISTS `index_agent_tasks_createdAt` ON `agent_tasks` (`createdAt`)");
      LifecycleScopes.execute(connection, "CREATE TABLE IF NOT EXISTS `agent_conversations` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `authorization` TEXT NOT NULL, `unreadCount` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `lastViewedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
      LifecycleScopes.execute(connection, "CREATE INDEX IF NOT EXISTS `index_agent_conversations_updatedAt` ON `agent_conversations` (`updatedAt`)");
      LifecycleScopes.execute(connection, "CREATE INDEX IF NOT EXISTS `index_agent_conversations_lastViewedAt` ON `agent_conversations` (`lastViewedAt`)");
      // ON DELETE CASCADE removes a conversation's messages when the conversation row is deleted.
      // This works only while foreign keys are enforced, which onOpen turns on for each
      // connection.
      LifecycleScopes.execute(connection, "CREATE TABLE IF NOT EXISTS `agent_messages` (`id` TEXT NOT NULL, `conversationId` TEXT NOT NULL, `kind` TEXT NOT NULL, `content` TEXT NOT NULL, `summary` TEXT NOT NULL, `state` TEXT NOT NULL, `sequence` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`conversationId`) REFERENCES `agent_conversations`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
      LifecycleScopes.execute(connection, "CREATE INDEX IF NOT EXISTS `index_agent_messages_conversationId` ON `agent_messages` (`conversationId`)");
      // The unique pair means each sequence value can appear once per conversation. For example,
      // two messages with sequence 3 in one conversation conflict, but sequence 3 in two different
      // conversations does not.
      LifecycleScopes.execute(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_agent_messages_conversationId_sequence` ON `agent_messages` (`conversationId`, `sequence`)");
      // agent_runs also cascades from agent_conversations. boundTabId is nullable text with no
      // foreign key to tabs, so a run can point at a tab id that no longer exists.
      LifecycleScopes.execute(connection, "CREATE TABLE IF NOT EXISTS `agent_runs` (`id` TEXT NOT NULL, `conversationId` TEXT NOT NULL, `goal` TEXT NOT NULL, `boundTabId` TEXT, `status` TEXT NOT NULL, `checkpointJson` TEXT NOT NULL, `lastAction` TEXT NOT NULL, `stepCount` INTEGER NOT NULL, `errorKind` TEXT, `errorMessage` TEXT, `recoveryNotice` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`conversationId`) REFERENCES `agent_conversations`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
      // This index is unique on conversationId alone, so each conversation can have at most one
      // agent_runs row. A second run for the same conversation must replace or update the first.
      LifecycleScopes.execute(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_agent_runs_conversationId` ON `agent_runs` (`conversationId`)");
      LifecycleScopes.execute(connection, "CREATE INDEX IF NOT EXISTS `index_agent_runs_boundTabId` ON `agent_runs` (`boundTabId`)");
      LifecycleScopes.execute(connection, "CREATE INDEX IF NOT EXISTS `index_agent_runs_updatedAt` ON `agent_runs` (`updatedAt`)");
      // The primary key is entityId alone. One row exists per entity id whatever its entityType,
      // so two change records for the same id cannot coexist: inserting id "a" a second time
      // collides with the first row.
      LifecycleScopes.execute(connection, "CREATE TABLE IF NOT EXISTS `sync_changes` (`entityId` TEXT NOT NULL, `entityType` TEXT NOT NULL, `deviceId` TEXT NOT NULL, `revision` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `payloadHash` TEXT NOT NULL, `payload` TEXT NOT NULL, `uploaded` INTEGER NOT NULL, PRIMARY KEY(`entityId`))");
      LifecycleScopes.execute(connection, "CREATE INDEX IF NOT EXISTS `index_sync_changes_entityType` ON `sync_changes` (`entityType`)");
      LifecycleScopes.execute(connection, "CREATE INDEX IF NOT EXISTS `index_sync_changes_updatedAt` ON `sync_changes` (`updatedAt`)");
      // Room's bookkeeping table is created last. dropAllTables does not drop it, and
      // onValidateSchema does not check it.
      LifecycleScopes.execute(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
      // INSERT OR REPLACE keeps a single row under the fixed id, overwriting the stored hash on a
      // repeated run rather than adding a second row.
      LifecycleScopes.execute(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ab162438a9eec6de815fadc4fae20139')");
   }

   /**
    * Drops the eleven application tables with IF EXISTS, so missing tables are skipped rather than
    * failing. Indexes go with their tables, and room_master_table is left in place.
    */
   @Override
   public void dropAllTables(SQLiteConnection connection) {
      LifecycleScopes.execute(connection, "DROP TABLE IF EXISTS `tabs`");
      LifecycleScopes.execute(connection, "DROP TABLE IF EXISTS `bookmarks`");
      LifecycleScopes.execute(connection, "DROP TABLE IF EXISTS `history`");
      LifecycleScopes.execute(connection, "DROP TABLE IF EXISTS `downloads`");
      LifecycleScopes.execute(connection, "DROP TABLE IF EXISTS `saved_credentials`");
      LifecycleScopes.execute(connection, "DROP TABLE IF EXISTS `userscripts`");
      LifecycleScopes.execute(connection, "DROP TABLE IF EXISTS `agent_tasks`");
      // agent_conversations is dropped before its two child tables. With foreign keys on, dropping
      // a table first deletes its rows, and those deletes can cascade to agent_messages and
      // agent_runs before those tables are dropped.
      LifecycleScopes.execute(connection, "DROP TABLE IF EXISTS `agent_conversations`");
      LifecycleScopes.execute(connection, "DROP TABLE IF EXISTS `agent_messages`");
      LifecycleScopes.execute(connection, "DROP TABLE IF EXISTS `agent_runs`");
      LifecycleScopes.execute(connection, "DROP TABLE IF EXISTS `sync_changes`");
   }

   /**
    * No extra work runs after table creation. All setup happens in createAllTables and in onOpen,
    * which runs for every connection.
    */
   @Override
   public void onCreate(SQLiteConnection connection) {
   }

   /**
    * Runs each time a connection opens. Foreign keys are always enabled, and the temp table and
    * counter set are touched only when the connection can write. The method ends by briefly taking
    * the coordinator's lock.
    */
   @Override
   public void onOpen(SQLiteConnection connection) {
      LifecycleScopes.execute(connection, "PRAGMA foreign_keys = ON");
      DatabaseCoordinator coordinator = this.database.getCoordinator();
      FaviconRepository repository = coordinator.repository;
      SQLiteStatement statement = connection.prepare("PRAGMA query_only");

      boolean queryOnly;
      // step() moves to the single result row and getBoolean(0) reads its first column. If either
      // throws, the catch closes the statement and still rethrows the original error.
      try {
         statement.step();
         queryOnly = statement.getBoolean(0);
      } catch (Throwable error) {
         try {
            throw error;
         } finally {
            ObjectUtils.closeSuppressed(statement, error);
         }
      }

      // Normal path: the statement is closed with no error once the flag has been read, before any
      // further SQL runs on the connection.
      ObjectUtils.closeSuppressed(statement, null);
      if (!queryOnly) {
         LifecycleScopes.execute(connection, "PRAGMA temp_store = MEMORY");
         LifecycleScopes.execute(connection, "PRAGMA recursive_triggers = 1");
         // Dropping first removes any log table left from an earlier open, so the CREATE below
         // always starts from an empty table.
         LifecycleScopes.execute(connection, "DROP TABLE IF EXISTS room_table_modification_log");
         // The repository's multiInstanceEnabled flag chooses which statement runs. When it is
         // set, the TEMP statement runs as written; otherwise it first passes through
         // StringPrefixUtils.replaceTempTableName.
         if (repository.multiInstanceEnabled) {
            LifecycleScopes.execute(connection, "CREATE TEMP TABLE IF NOT EXISTS room_table_modification_log (table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)");
         } else {
            LifecycleScopes.execute(connection, StringPrefixUtils.replaceTempTableName(
               "CREATE TEMP TABLE IF NOT EXISTS room_table_modification_log (table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)",
               "TEMP",
               "",
               false
            ));
         }

         // The counter set carries its own ReentrantLock. The flag below is written only while
         // holding that lock.
         LockedCounterSet counterSet = repository.counterSet;
         ReentrantLock lock = counterSet.lock;
         // Locking before the try and unlocking in finally means the lock is released even if the
         // assignment throws, and is never unlocked when lock() itself has not succeeded.
         lock.lock();

         try {
            // Set only after the log table exists on this connection, so nothing reads the flag as
            // true before the table has been created.
            counterSet.active = true;
         } finally {
            lock.unlock();
         }
      }

      // Acquire and release the coordinator's lock as a barrier
      Object cleanupLock = coordinator.lock;
      // An empty block does nothing except wait until any other thread holding coordinator.lock
      // lets go. As a result, onOpen cannot finish while that lock is held elsewhere.
      synchronized (cleanupLock) {
      }
   }

   /**
    * No work runs before migrations.
    */
   @Override
   public void onPreMigrate(SQLiteConnection connection) {
   }

   /**
    * After migrations, Room's DBUtil removes FTS sync triggers on this connection.
    */
   @Override
   public void onPostMigrate(SQLiteConnection connection) {
      DBUtil.dropFtsSyncTriggers(connection);
   }

   /**
    * Builds the expected shape of each table in creation order, reads the live shape, and compares
    * them with equals. The first table that differs ends the method with a false result naming it;
    * only when all eleven match does it return true with a null message.
    */
   @Override
   public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
      // LinkedHashMap keeps columns in declaration order, so the Expected text in a failure
      // message lists them as createAllTables declares them.
      Map tabsColumns = new LinkedHashMap();
      // In each ColumnInfo the third argument follows the NOT NULL clause in createAllTables, and
      // the fourth is 1 only for the primary-key column and 0 for every other column.
      tabsColumns.put("id", new ColumnInfo("id", "TEXT", true, 1, null, 1));
      tabsColumns.put("url", new ColumnInfo("url", "TEXT", true, 0, null, 1));
      tabsColumns.put("title", new ColumnInfo("title", "TEXT", true, 0, null, 1));
      tabsColumns.put("position", new ColumnInfo("position", "INTEGER", true, 0, null, 1));
      tabsColumns.put("selected", new ColumnInfo("selected", "INTEGER", true, 0, null, 1));
      tabsColumns.put("privateMode", new ColumnInfo("privateMode", "INTEGER", true, 0, null, 1));
      // sessionState is nullable in the CREATE statement, so its third argument is false. The same
      // holds for each nullable column below, such as folderId, byteCount and boundTabId.
      tabsColumns.put("sessionState", new ColumnInfo("sessionState", "TEXT", false, 0, null, 1));
      tabsColumns.put("updatedAt", new ColumnInfo("updatedAt", "INTEGER", true, 0, null, 1));
      Set tabsForeignKeys = new LinkedHashSet();
      Set tabsIndices = new LinkedHashSet();
      // Tables with no foreign keys still get an empty set, because the comparison covers columns,
      // foreign keys and indexes together.
      tabsIndices.add(new IndexInfo("index_tabs_position", ListBuilders.listOf("position"), ListBuilders.listOf("ASC"), false));
      TableInfo tabsExpected = new TableInfo("tabs", tabsColumns, tabsForeignKeys, tabsIndices);
      // The live description comes from UrlUtils.readTableInfo on this connection. If the table is
      // missing, the found value cannot match the expected one, and the result is false.
      TableInfo tabsFound = UrlUtils.readTableInfo(connection, "tabs");
      // equals compares the whole description, so one extra column, a changed nullability or a
      // missing index is enough to fail validation.
      if (!tabsExpected.equals(tabsFound)) {
         // The message carries both descriptions, expected first and found second, so the exact
         // difference can be read from one error.
         return new RoomOpenDelegate.ValidationResult(false, "tabs(com.kh.browser.data.TabEntity).\n Expected:\n" + tabsExpected + "\n Found:\n" + tabsFound);
      } else {
         Map bookmarksColumns = new LinkedHashMap();
         bookmarksColumns.put("id", new ColumnInfo("id", "TEXT", true, 1, null, 1));
         bookmarksColumns.put("url", new ColumnInfo("url", "TEXT", true, 0, null, 1));
         bookmarksColumns.put("title", new ColumnInfo("title", "TEXT", true, 0, null, 1));
         bookmarksColumns.put("folderId", new ColumnInfo("folderId", "TEXT", false, 0, null, 1));
         bookmarksColumns.put("position", new ColumnInfo("position", "INTEGER", true, 0, null, 1));
         bookmarksColumns.put("updatedAt", new ColumnInfo("updatedAt", "INTEGER", true, 0, null, 1));
         bookmarksColumns.put("deleted", new ColumnInfo("deleted", "INTEGER", true, 0, null, 1));
         Set bookmarksForeignKeys = new LinkedHashSet();
         Set bookmarksIndices = new LinkedHashSet();
         // The last argument is true only where createAllTables uses CREATE UNIQUE INDEX. A
         // bookmarks url index rebuilt without UNIQUE would fail here.
         bookmarksIndices.add(new IndexInfo("index_bookmarks_url", ListBuilders.listOf("url"), ListBuilders.listOf("ASC"), true));
         TableInfo bookmarksExpected = new TableInfo("bookmarks", bookmarksColumns, bookmarksForeignKeys, bookmarksIndices);
         TableInfo bookmarksFound = UrlUtils.readTableInfo(connection, "bookmarks");
         if (!bookmarksExpected.equals(bookmarksFound)) {
            return new RoomOpenDelegate.ValidationResult(false, "bookmarks(com.kh.browser.data.BookmarkEntity).\n Expected:\n" + bookmarksExpected + "\n Found:\n" + bookmarksFound);
         } else {
            Map historyColumns = new LinkedHashMap();
            historyColumns.put("id", new ColumnInfo("id", "TEXT", true, 1, null, 1));
            historyColumns.put("url", new ColumnInfo("url", "TEXT", true, 0, null, 1));
            historyColumns.put("title", new ColumnInfo("title", "TEXT", true, 0, null, 1));
            historyColumns.put("visitedAt", new ColumnInfo("visitedAt", "INTEGER", true, 0, null, 1));
            Set historyForeignKeys = new LinkedHashSet();
            Set historyIndices = new LinkedHashSet();
            historyIndices.add(new IndexInfo("index_history_visitedAt", ListBuilders.listOf("visitedAt"), ListBuilders.listOf("ASC"), false));
            // Both history indexes must be present. Dropping either one makes the found
            // description differ and fails this table.
            historyIndices.add(new IndexInfo("index_history_url", ListBuilders.listOf("url"), ListBuilders.listOf("ASC"), false));
            TableInfo historyExpected = new TableInfo("history", historyColumns, historyForeignKeys, historyIndices);
            TableInfo historyFound = UrlUtils.readTableInfo(connection, "history");
            if (!historyExpected.equals(historyFound)) {
               return new RoomOpenDelegate.ValidationResult(false, "history(com.kh.browser.data.HistoryEntity).\n Expected:\n" + historyExpected + "\n Found:\n" + historyFound);
            } else {
               Map downloadsColumns = new LinkedHashMap();
               downloadsColumns.put("id", new ColumnInfo("id", "TEXT", true, 1, null, 1));
               downloadsColumns.put("url", new ColumnInfo("url", "TEXT", true, 0, null, 1));
               downloadsColumns.put("fileName", new ColumnInfo("fileName", "TEXT", true, 0, null, 1));
               downloadsColumns.put("mimeType", new ColumnInfo("mimeType", "TEXT", true, 0, null, 1));
               downloadsColumns.put("localUri", new ColumnInfo("localUri", "TEXT", true, 0, null, 1));
               // byteCount is nullable while downloadedBytes and totalBytes are not. Validation
               // checks each column's nullability separately.
               downloadsColumns.put("byteCount", new ColumnInfo("byteCount", "INTEGER", false, 0, null, 1));
               downloadsColumns.put("createdAt", new ColumnInfo("createdAt", "INTEGER", true, 0, null, 1));
               downloadsColumns.put("state", new ColumnInfo("state", "TEXT", true, 0, null, 1));
               downloadsColumns.put("downloadedBytes", new ColumnInfo("downloadedBytes", "INTEGER", true, 0, null, 1));
               downloadsColumns.put("totalBytes", new ColumnInfo("totalBytes", "INTEGER", true, 0, null, 1));
               downloadsColumns.put("failureReason", new ColumnInfo("failureReason", "TEXT", false, 0, null, 1));
               downloadsColumns.put("updatedAt", new ColumnInfo("updatedAt", "INTEGER", true, 0, null, 1));
               downloadsColumns.put("resumeSupported", new ColumnInfo("resumeSupported", "INTEGER", true, 0, null, 1));
               Set downloadsForeignKeys = new LinkedHashSet();
               Set downloadsIndices = new LinkedHashSet();
               downloadsIndices.add(new IndexInfo("index_downloads_createdAt", ListBuilders.listOf("createdAt"), ListBuilders.listOf("ASC"), false));
               downloadsIndices.add(new IndexInfo("index_downloads_url", ListBuilders.listOf("url"), ListBuilders.listOf("ASC"), false));
               TableInfo downloadsExpected = new TableInfo("downloads", downloadsColumns, downloadsForeignKeys, downloadsIndices);
               TableInfo downloadsFound = UrlUtils.readTableInfo(connection, "downloads");
               if (!downloadsExpected.equals(downloadsFound)) {
                  return new RoomOpenDelegate.ValidationResult(false, "downloads(com.kh.browser.data.DownloadEntity).\n Expected:\n" + downloadsExpected + "\n Found:\n" + downloadsFound);
               } else {
                  Map credentialsColumns = new LinkedHashMap();
                  credentialsColumns.put("id", new ColumnInfo("id", "TEXT", true, 1, null, 1));
                  credentialsColumns.put("origin", new ColumnInfo("origin", "TEXT", true, 0, null, 1));
                  credentialsColumns.put("displayName", new ColumnInfo("displayName", "TEXT", true, 0, null, 1));
                  credentialsColumns.put("usernameEncrypted", new ColumnInfo("usernameEncrypted", "TEXT", true, 0, null, 1));
                  credentialsColumns.put("passwordEncrypted", new ColumnInfo("passwordEncrypted", "TEXT", true, 0, null, 1));
                  credentialsColumns.put("createdAt", new ColumnInfo("createdAt", "INTEGER", true, 0, null, 1));
                  credentialsColumns.put("updatedAt", new ColumnInfo("updatedAt", "INTEGER", true, 0, null, 1));
                  credentialsColumns.put("lastUsedAt", new ColumnInfo("lastUsedAt", "INTEGER", false, 0, null, 1));
                  Set credentialsForeignKeys = new LinkedHashSet();
                  Set credentialsIndices = new LinkedHashSet();
                  // The credential indexes on origin and updatedAt are both non-unique, so several
                  // credentials may share an origin.
                  credentialsIndices.add(new IndexInfo("index_saved_credentials_origin", ListBuilders.listOf("origin"), ListBuilders.listOf("ASC"), false));
                  credentialsIndices.add(new IndexInfo("index_saved_credentials_updatedAt", ListBuilders.listOf("updatedAt"), ListBuilders.listOf("ASC"), false));
                  TableInfo credentialsExpected = new TableInfo("saved_credentials", credentialsColumns, credentialsForeignKeys, credentialsIndices);
                  TableInfo credentialsFound = UrlUtils.readTableInfo(connection, "saved_credentials");
                  if (!credentialsExpected.equals(credentialsFound)) {
                     return new RoomOpenDelegate.ValidationResult(false, "saved_credentials(com.kh.browser.data.SavedCredentialEntity).\n Expected:\n" + credentialsExpected + "\n Found:\n" + credentialsFound);
                  } else {
                     Map userscriptsColumns = new LinkedHashMap();
                     userscriptsColumns.put("id", new ColumnInfo("id", "TEXT", true, 1, null, 1));
                     userscriptsColumns.put("name", new ColumnInfo("name", "TEXT", true, 0, null, 1));
                     userscriptsColumns.put("version", new ColumnInfo("version", "TEXT", true, 0, null, 1));
                     userscriptsColumns.put("source", new ColumnInfo("source", "TEXT", true, 0, null, 1));
                     userscriptsColumns.put("sourceUrl", new ColumnInfo("sourceUrl", "TEXT", false, 0, null, 1));
                     userscriptsColumns.put("enabled", new ColumnInfo("enabled", "INTEGER", true, 0, null, 1));
                     userscriptsColumns.put("syncStorage", new ColumnInfo("syncStorage", "INTEGER", true, 0, null, 1));
                     userscriptsColumns.put("updatedAt", new ColumnInfo("updatedAt", "INTEGER", true, 0, null, 1));
                     Set userscriptsForeignKeys = new LinkedHashSet();
                     Set userscriptsIndices = new LinkedHashSet();
                     // userscripts has no indexes, so its expected index set stays empty. Any
                     // index later added to the live table would make validation fail.
                     TableInfo userscriptsExpected = new TableInfo("userscripts", userscriptsColumns, userscriptsForeignKeys, userscriptsIndices);
                     TableInfo userscriptsFound = UrlUtils.readTableInfo(connection, "userscripts");
                     if (!userscriptsExpected.equals(userscriptsFound)) {
                        return new RoomOpenDelegate.ValidationResult(false, "userscripts(com.kh.browser.data.UserScriptEntity).\n Expected:\n" + userscriptsExpected + "\n Found:\n" + userscriptsFound);
                     } else {
                        Map tasksColumns = new LinkedHashMap();
                        tasksColumns.put("id", new ColumnInfo("id", "TEXT", true, 1, null, 1));
                        tasksColumns.put("goal", new ColumnInfo("goal", "TEXT", true, 0, null, 1));
                        tasksColumns.put("authorization", new ColumnInfo("authorization", "TEXT", true, 0, null, 1));
                        tasksColumns.put("status", new ColumnInfo("status", "TEXT", true, 0, null, 1));
                        tasksColumns.put("redactedLog", new ColumnInfo("redactedLog", "TEXT", true, 0, null, 1));
                        tasksColumns.put("privateMode", new ColumnInfo("privateMode", "INTEGER", true, 0, null, 1));
                        tasksColumns.put("planSnapshot", new ColumnInfo("planSnapshot", "TEXT", true, 0, null, 1));
                        tasksColumns.put("createdAt", new ColumnInfo("createdAt", "INTEGER", true, 0, null, 1));
                        tasksColumns.put("updatedAt", new ColumnInfo("updatedAt", "INTEGER", true, 0, null, 1));
                        Set tasksForeignKeys = new LinkedHashSet();
                        Set tasksIndices = new LinkedHashSet();
                        // A single createdAt index is expected for agent_tasks, matching its one
                        // CREATE INDEX.
                        tasksIndices.add(new IndexInfo("index_agent_tasks_createdAt", ListBuilders.listOf("createdAt"), ListBuilders.listOf("ASC"), false));
                        TableInfo tasksExpected = new TableInfo("agent_tasks", tasksColumns, tasksForeignKeys, tasksIndices);
                        TableInfo tasksFound = UrlUtils.readTableInfo(connection, "agent_tasks");
                        if (!tasksExpected.equals(tasksFound)) {
                           return new RoomOpenDelegate.ValidationResult(false, "agent_tasks(com.kh.browser.data.AgentTaskEntity).\n Expected:\n" + tasksExpected + "\n Found:\n" + tasksFound);
                        } else {
                           Map conversationsColumns = new LinkedHashMap();
                           conversationsColumns.put("id", new ColumnInfo("id", "TEXT", true, 1, null, 1));
                           conversationsColumns.put("title", new ColumnInfo("title", "TEXT", true, 0, null, 1));
                           conversationsColumns.put("authorization", new ColumnInfo("authorization", "TEXT", true, 0, null, 1));
                           conversationsColumns.put("unreadCount", new ColumnInfo("unreadCount", "INTEGER", true, 0, null, 1));
                           conversationsColumns.put("createdAt", new ColumnInfo("createdAt", "INTEGER", true, 0, null, 1));
                           conversationsColumns.put("updatedAt", new ColumnInfo("updatedAt", "INTEGER", true, 0, null, 1));
                           conversationsColumns.put("lastViewedAt", new ColumnInfo("lastViewedAt", "INTEGER", true, 0, null, 1));
                           Set conversationsForeignKeys = new LinkedHashSet();
                           Set conversationsIndices = new LinkedHashSet();
                           conversationsIndices.add(new IndexInfo("index_agent_conversations_updatedAt", ListBuilders.listOf("updatedAt"), ListBuilders.listOf("ASC"), false));
                           conversationsIndices.add(new IndexInfo("index_agent_conversations_lastViewedAt", ListBuilders.listOf("lastViewedAt"), ListBuilders.listOf("ASC"), false));
                           TableInfo conversationsExpected = new TableInfo("agent_conversations", conversationsColumns, conversationsForeignKeys, conversationsIndices);
                           TableInfo conversationsFound = UrlUtils.readTableInfo(connection, "agent_conversations");
                           if (!conversationsExpected.equals(conversationsFound)) {
                              return new RoomOpenDelegate.ValidationResult(false, "agent_conversations(com.kh.browser.data.AgentConversationEntity).\n Expected:\n" + conversationsExpected + "\n Found:\n" + conversationsFound);
                           } else {
                              Map messagesColumns = new LinkedHashMap();
                              messagesColumns.put("id", new ColumnInfo("id", "TEXT", true, 1, null, 1));
                              messagesColumns.put("conversationId", new ColumnInfo("conversationId", "TEXT", true, 0, null, 1));
                              messagesColumns.put("kind", new ColumnInfo("kind", "TEXT", true, 0, null, 1));
                              messagesColumns.put("content", new ColumnInfo("content", "TEXT", true, 0, null, 1));
                              messagesColumns.put("summary", new ColumnInfo("summary", "TEXT", true, 0, null, 1));
                              messagesColumns.put("state", new ColumnInfo("state", "TEXT", true, 0, null, 1));
                              messagesColumns.put("sequence", new ColumnInfo("sequence", "INTEGER", true, 0, null, 1));
                              messagesColumns.put("createdAt", new ColumnInfo("createdAt", "INTEGER", true, 0, null, 1));
                              Set messagesForeignKeys = new LinkedHashSet();
                              // The ForeignKeyInfo strings mirror the CREATE clause: the
                              // referenced table, the ON DELETE action CASCADE, the ON UPDATE
                              // action NO ACTION, then the child and parent columns.
                              messagesForeignKeys.add(new ForeignKeyInfo("agent_conversations", "CASCADE", "NO ACTION", ListBuilders.listOf("conversationId"), ListBuilders.listOf("id")));
                              Set messagesIndices = new LinkedHashSet();
                              messagesIndices.add(new IndexInfo("index_agent_messages_conversationId", ListBuilders.listOf("conversationId"), ListBuilders.listOf("ASC"), false));
                              // The two-column index lists its columns and their sort orders in
                              // matching positions. Here that is conversationId and sequence, each
                              // ascending, with unique true.
                              messagesIndices.add(new IndexInfo("index_agent_messages_conversationId_sequence", ArrayUtil.toList(new String[]{"conversationId", "sequence"}), ArrayUtil.toList(new String[]{"ASC", "ASC"}), true));
                              TableInfo messagesExpected = new TableInfo("agent_messages", messagesColumns, messagesForeignKeys, messagesIndices);
                              TableInfo messagesFound = UrlUtils.readTableInfo(connection, "agent_messages");
                              if (!messagesExpected.equals(messagesFound)) {
                                 return new RoomOpenDelegate.ValidationResult(false, "agent_messages(com.kh.browser.data.AgentMessageEntity).\n Expected:\n" + messagesExpected + "\n Found:\n" + messagesFound);
                              } else {
                                 Map runsColumns = new LinkedHashMap();
                                 runsColumns.put("id", new ColumnInfo("id", "TEXT", true, 1, null, 1));
                                 runsColumns.put("conversationId", new ColumnInfo("conversationId", "TEXT", true, 0, null, 1));
                                 runsColumns.put("goal", new ColumnInfo("goal", "TEXT", true, 0, null, 1));
                                 runsColumns.put("boundTabId", new ColumnInfo("boundTabId", "TEXT", false, 0, null, 1));
                                 runsColumns.put("status", new ColumnInfo("status", "TEXT", true, 0, null, 1));
                                 runsColumns.put("checkpointJson", new ColumnInfo("checkpointJson", "TEXT", true, 0, null, 1));
                                 runsColumns.put("lastAction", new ColumnInfo("lastAction", "TEXT", true, 0, null, 1));
                                 runsColumns.put("stepCount", new ColumnInfo("stepCount", "INTEGER", true, 0, null, 1));
                                 runsColumns.put("errorKind", new ColumnInfo("errorKind", "TEXT", false, 0, null, 1));
                                 runsColumns.put("errorMessage", new ColumnInfo("errorMessage", "TEXT", false, 0, null, 1));
                                 runsColumns.put("recoveryNotice", new ColumnInfo("recoveryNotice", "TEXT", true, 0, null, 1));
                                 runsColumns.put("createdAt", new ColumnInfo("createdAt", "INTEGER", true, 0, null, 1));
                                 runsColumns.put("updatedAt", new ColumnInfo("updatedAt", "INTEGER", true, 0, null, 1));
                                 Set runsForeignKeys = new LinkedHashSet();
                                 // agent_runs expects the same cascading key to
                                 // agent_conversations. A database created before this clause
                                 // existed would fail validation here.
                                 runsForeignKeys.add(new ForeignKeyInfo("agent_conversations", "CASCADE", "NO ACTION", ListBuilders.listOf("conversationId"), ListBuilders.listOf("id")));
                                 Set runsIndices = new LinkedHashSet();
                                 // Unique is true for the conversationId index, which enforces at
                                 // most one run per conversation.
                                 runsIndices.add(new IndexInfo("index_agent_runs_conversationId", ListBuilders.listOf("conversationId"), ListBuilders.listOf("ASC"), true));
                                 runsIndices.add(new IndexInfo("index_agent_runs_boundTabId", ListBuilders.listOf("boundTabId"), ListBuilders.listOf("ASC"), false));
                                 runsIndices.add(new IndexInfo("index_agent_runs_updatedAt", ListBuilders.listOf("updatedAt"), ListBuilders.listOf("ASC"), false));
                                 TableInfo runsExpected = new TableInfo("agent_runs", runsColumns, runsForeignKeys, runsIndices);
                                 TableInfo runsFound = UrlUtils.readTableInfo(connection, "agent_runs");
                                 if (!runsExpected.equals(runsFound)) {
                                    return new RoomOpenDelegate.ValidationResult(false, "agent_runs(com.kh.browser.data.AgentRunEntity).\n Expected:\n" + runsExpected + "\n Found:\n" + runsFound);
                                 } else {
                                    Map syncChangesColumns = new LinkedHashMap();
                                    // sync_changes is keyed by entityId, so this column alone
                                    // carries primary key position 1.
                                    syncChangesColumns.put("entityId", new ColumnInfo("entityId", "TEXT", true, 1, null, 1));
                                    syncChangesColumns.put("entityType", new ColumnInfo("entityType", "TEXT", true, 0, null, 1));
                                    syncChangesColumns.put("deviceId", new ColumnInfo("deviceId", "TEXT", true, 0, null, 1));
                                    syncChangesColumns.put("revision", new ColumnInfo("revision", "INTEGER", true, 0, null, 1));
                                    syncChangesColumns.put("updatedAt", new ColumnInfo("updatedAt", "INTEGER", true, 0, null, 1));
                                    syncChangesColumns.put("deleted", new ColumnInfo("deleted", "INTEGER", true, 0, null, 1));
                                    syncChangesColumns.put("payloadHash", new ColumnInfo("payloadHash", "TEXT", true, 0, null, 1));
                                    syncChangesColumns.put("payload", new ColumnInfo("payload", "TEXT", true, 0, null, 1));
                                    syncChangesColumns.put("uploaded", new ColumnInfo("uploaded", "INTEGER", true, 0, null, 1));
                                    Set syncChangesForeignKeys = new LinkedHashSet();
                                    Set syncChangesIndices = new LinkedHashSet();
                                    syncChangesIndices.add(new IndexInfo("index_sync_changes_entityType", ListBuilders.listOf("entityType"), ListBuilders.listOf("ASC"), false));
                                    syncChangesIndices.add(new IndexInfo("index_sync_changes_updatedAt", ListBuilders.listOf("updatedAt"), ListBuilders.listOf("ASC"), false));
                                    TableInfo syncChangesExpected = new TableInfo("sync_changes", syncChangesColumns, syncChangesForeignKeys, syncChangesIndices);
                                    TableInfo syncChangesFound = UrlUtils.readTableInfo(connection, "sync_changes");
                                    // The last table decides the result directly. A mismatch
                                    // returns false with the details, and a match returns true
                                    // with a null message because nothing failed.
                                    return !syncChangesExpected.equals(syncChangesFound)
                                       ? new RoomOpenDelegate.ValidationResult(false, "sync_changes(com.kh.browser.data.SyncChangeEntity).\n Expected:\n" + syncChangesExpected + "\n Found:\n" + syncChangesFound)
                                       : new RoomOpenDelegate.ValidationResult(true, (String) null);
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }
}
