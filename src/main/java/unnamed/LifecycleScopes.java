package unnamed;

import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

/**
 * Static helpers the callers reach under one name; each delegates to the library that does the work.
 */
public final class LifecycleScopes {
    private LifecycleScopes() {
    }

    // Runs one SQL statement that returns no rows.
    public static void execute(SQLiteConnection connection, String sql) { SQLite.execSQL(connection, sql); }

    // Keys of the settings store (browser_preferences.preferences_pb). SettingsReader reads them,
    // PreferenceSaveContinuation and SessionCoroutine write them.
    public static final androidx.datastore.preferences.core.Preferences.Key<String> storedIdKey = androidx.datastore.preferences.core.PreferencesKeys.stringKey("sync_account_id");
    public static final androidx.datastore.preferences.core.Preferences.Key<String> countKey = androidx.datastore.preferences.core.PreferencesKeys.stringKey("sync_cursor");
    public static final androidx.datastore.preferences.core.Preferences.Key<String> jsonKey = androidx.datastore.preferences.core.PreferencesKeys.stringKey("history_sync_state");
    public static final androidx.datastore.preferences.core.Preferences.Key<String> titleKey = androidx.datastore.preferences.core.PreferencesKeys.stringKey("content_blocking_mode");
    public static final androidx.datastore.preferences.core.Preferences.Key<String> linkKey = androidx.datastore.preferences.core.PreferencesKeys.stringKey("search_template");
    public static final androidx.datastore.preferences.core.Preferences.Key<String> hostKey = androidx.datastore.preferences.core.PreferencesKeys.stringKey("home_page_url");
    public static final androidx.datastore.preferences.core.Preferences.Key<String> secondaryHostKey = androidx.datastore.preferences.core.PreferencesKeys.stringKey("new_tab_page_url");
    // Stamped on every write of a portable setting (search template, home page, new-tab page).
    public static final androidx.datastore.preferences.core.Preferences.Key<Long> timestampKey = androidx.datastore.preferences.core.PreferencesKeys.longKey("portable_settings_updated_at");
    // The quick-access list (ListCodec) and the time it was last written; SettingsWriter id 0.
    public static final androidx.datastore.preferences.core.Preferences.Key<String> ENCODED_LIST_KEY = androidx.datastore.preferences.core.PreferencesKeys.stringKey("quick_access_items");
    public static final androidx.datastore.preferences.core.Preferences.Key<Long> UPDATED_AT_KEY = androidx.datastore.preferences.core.PreferencesKeys.longKey("quick_access_updated_at");
    // The toolbar's tool order, comma-joined; SettingsWriter id 1.
    public static final androidx.datastore.preferences.core.Preferences.Key<String> JOINED_LIST_KEY = androidx.datastore.preferences.core.PreferencesKeys.stringKey("tool_action_order");
    public static final androidx.datastore.preferences.core.Preferences.Key<Long> sessionKey = androidx.datastore.preferences.core.PreferencesKeys.longKey("cloud_sync_last_completed_at");
    // Callers only read it into an unused local (left from the keys object's init); same key as storedIdKey.
    public static final androidx.datastore.preferences.core.Preferences.Key<String> seedKey = storedIdKey;
}
