/*
 * Room's generated implementation of BrowserDatabase. It supplies BrowserSchemaDelegate as the
 * open delegate and an invalidation tracker over the same eleven tables that clearAllTables
 * empties. It reports no type converters and no auto migrations. The DAO and the coordinator are
 * each built on first use under a lock on this, so each database object holds exactly one of each.
 */
package com.kh.browser.data;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import unnamed.BrowserSchemaDelegate;
import unnamed.DatabaseCoordinator;
import unnamed.FaviconRepository;
import unnamed.SyncManager;

/**
 * The implementation Room instantiates for BrowserDatabase (Room.databaseBuilder finds it by name).
 */
public final class BrowserDatabase_Impl extends BrowserDatabase {
    /**
     * Shared by all five DAO accessors. It is volatile so that the unlocked first read in
     * browserDao sees a fully built instance.
     */
    private volatile SyncManager syncManager;
    /**
     * Built on first use in getCoordinator, using the same volatile, double-checked pattern as
     * syncManager.
     */
    private volatile DatabaseCoordinator coordinator;

    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        return new BrowserSchemaDelegate(this);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No views and no FTS shadow tables, so both maps stay empty.
        Map<String, String> shadowTablesMap = new HashMap<>(0);
        Map<String, Set<String>> viewTables = new HashMap<>(0);
        // The observed table list matches the list clearAllTables clears. A table added to the
        // schema but missing here would not notify observers when it changes.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "tabs", "bookmarks", "history", "downloads", "saved_credentials", "userscripts", "agent_tasks", "agent_conversations", "agent_messages", "agent_runs", "sync_changes");
    }

    @Override
    public void clearAllTables() {
        // true: agent_messages and agent_runs have foreign keys, so they are checked after the clear.
        performClear(true, "tabs", "bookmarks", "history", "downloads", "saved_credentials", "userscripts", "agent_tasks", "agent_conversations", "agent_messages", "agent_runs", "sync_changes");
    }

    @Override
    protected Map<KClass<?>, List<KClass<?>>> getRequiredTypeConverterClasses() {
        Map<KClass<?>, List<KClass<?>>> converters = new LinkedHashMap<>();
        // SyncManager is registered with an empty list, so Room expects no type converter
        // instances to be passed to the builder.
        converters.put(Reflection.getOrCreateKotlinClass(SyncManager.class), Collections.emptyList());
        return converters;
    }

    @Override
    public Set<KClass<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecClasses() {
        // The only migration is the hand-written DownloadsMigration added in
        // BrowserDatabase.Companion.
        return new HashSet<>();
    }

    @Override
    public List<Migration> createAutoMigrations(Map<KClass<? extends AutoMigrationSpec>, ? extends AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<>();
    }

    // The change-tracking state BrowserSchemaDelegate.onOpen sets up on every open.
    public DatabaseCoordinator getCoordinator() {
        DatabaseCoordinator result = this.coordinator;
        if (result == null) {
            synchronized (this) {
                // This second check inside the lock stops two threads that both saw null from
                // building two coordinators.
                if (this.coordinator == null) {
                    this.coordinator = new DatabaseCoordinator(new FaviconRepository(getUseTempTrackingTable$room_runtime_release()));
                }
                result = this.coordinator;
            }
        }
        return result;
    }

    @Override
    public SyncManager browserDao() {
        SyncManager result = this.syncManager;
        if (result == null) {
            synchronized (this) {
                // Rechecked under the lock because another thread may have created the instance
                // between the unlocked read and entering synchronized.
                if (this.syncManager == null) {
                    this.syncManager = new SyncManager(this);
                }
                result = this.syncManager;
            }
        }
        return result;
    }

    @Override
    public SyncManager downloadDao() {
        // Every accessor delegates to browserDao, so all of them return the same SyncManager
        // instance.
        return browserDao();
    }

    @Override
    public SyncManager agentDao() {
        return browserDao();
    }

    @Override
    public SyncManager accountDao() {
        return browserDao();
    }

    @Override
    public SyncManager dao() {
        return browserDao();
    }

    @Override
    public SyncManager syncManager() {
        return browserDao();
    }
}
