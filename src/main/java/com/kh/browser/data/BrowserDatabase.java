package com.kh.browser.data;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import unnamed.DownloadsMigration;
import unnamed.SyncManager;

/**
 * The browser's Room database (schema version 6): tabs, bookmarks, history, downloads, saved
 * passwords, user scripts, agent tasks, conversations, messages and runs, and the sync change log.
 * Room builds BrowserDatabase_Impl by reflection; BrowserSchemaDelegate creates and checks the tables.
 */
public abstract class BrowserDatabase extends RoomDatabase {
    public static final Companion Companion = new Companion();

    // The DAOs were merged into one class (SyncManager); each accessor hands out the same instance.
    public abstract SyncManager browserDao();

    public abstract SyncManager downloadDao();

    public abstract SyncManager agentDao();

    public abstract SyncManager accountDao();

    public abstract SyncManager dao();

    public abstract SyncManager syncManager();

    public static final class Companion {
        private volatile BrowserDatabase instance;

        private Companion() {
        }

        // One database per process, opened on the application context.
        public BrowserDatabase getInstance(Context context) {
            BrowserDatabase database = this.instance;
            if (database != null) {
                return database;
            }
            synchronized (this) {
                if (this.instance == null) {
                    this.instance = Room.databaseBuilder(context.getApplicationContext(), BrowserDatabase.class, "browser.db")
                        .addMigrations(new DownloadsMigration())
                        .build();
                }
                return this.instance;
            }
        }
    }
}
