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
    // Boolean settings written by BackupExportCoroutine kinds 0-4.
    public static final androidx.datastore.preferences.core.Preferences.Key<Boolean> firstToggleKey = androidx.datastore.preferences.core.PreferencesKeys.booleanKey("auto_hide_browser_chrome");
    public static final androidx.datastore.preferences.core.Preferences.Key<Boolean> secondToggleKey = androidx.datastore.preferences.core.PreferencesKeys.booleanKey("cloud_sync_enabled");
    public static final androidx.datastore.preferences.core.Preferences.Key<Boolean> thirdToggleKey = androidx.datastore.preferences.core.PreferencesKeys.booleanKey("desktop_mode");
    public static final androidx.datastore.preferences.core.Preferences.Key<Boolean> fourthToggleKey = androidx.datastore.preferences.core.PreferencesKeys.booleanKey("local_address_suggestions");
    public static final androidx.datastore.preferences.core.Preferences.Key<Boolean> fifthToggleKey = androidx.datastore.preferences.core.PreferencesKeys.booleanKey("online_search_suggestions");
    // Text zoom percent, the hidden tool actions and the gesture switches (TextZoomSave, SetSettingSave, GestureSettingsSave).
    public static final androidx.datastore.preferences.core.Preferences.Key<Integer> textZoomKey = androidx.datastore.preferences.core.PreferencesKeys.intKey("text_zoom");
    public static final androidx.datastore.preferences.core.Preferences.Key<java.util.Set<String>> hiddenToolsKey = androidx.datastore.preferences.core.PreferencesKeys.stringSetKey("hidden_tool_actions");
    public static final androidx.datastore.preferences.core.Preferences.Key<Boolean> edgeSwipeKey = androidx.datastore.preferences.core.PreferencesKeys.booleanKey("edge_swipe_navigation");
    public static final androidx.datastore.preferences.core.Preferences.Key<Boolean> doubleTapTopKey = androidx.datastore.preferences.core.PreferencesKeys.booleanKey("double_tap_scroll_top");
    public static final androidx.datastore.preferences.core.Preferences.Key<Boolean> backClosesTabKey = androidx.datastore.preferences.core.PreferencesKeys.booleanKey("long_press_back_closes_tab");
    public static final androidx.datastore.preferences.core.Preferences.Key<Boolean> homeNewTabKey = androidx.datastore.preferences.core.PreferencesKeys.booleanKey("long_press_home_new_tab");
    public static final androidx.datastore.preferences.core.Preferences.Key<Boolean> tabsNewTabKey = androidx.datastore.preferences.core.PreferencesKeys.booleanKey("long_press_tabs_new_tab");
    public static final androidx.datastore.preferences.core.Preferences.Key<Boolean> volumeScrollKey = androidx.datastore.preferences.core.PreferencesKeys.booleanKey("volume_key_page_scroll");
    // Callers only read it into an unused local (left from the keys object's init); same key as storedIdKey.
    public static final androidx.datastore.preferences.core.Preferences.Key<String> seedKey = storedIdKey;
    // This installation's client id for sign-in, made once (LoadScanCoroutine 0, AccountSessions.clientInstanceId).
    public static final androidx.datastore.preferences.core.Preferences.Key<String> userIdKey = androidx.datastore.preferences.core.PreferencesKeys.stringKey("sync_client_id");
    // LoadScanCoroutine 1's name for the tool-order key (comma-joined, de-duplicated).
    public static final androidx.datastore.preferences.core.Preferences.Key<String> keywordsKey = JOINED_LIST_KEY;

    // The activity's lifecycle coroutine scope, under the names the callers use.
    public static androidx.lifecycle.LifecycleCoroutineScope lifecycleScope(androidx.lifecycle.LifecycleOwner owner) { return androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(owner); }
    public static androidx.lifecycle.LifecycleCoroutineScope getLifecycleScope(androidx.lifecycle.LifecycleOwner owner) { return androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(owner); }
    public static androidx.lifecycle.LifecycleCoroutineScope of(androidx.lifecycle.LifecycleOwner owner) { return androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(owner); }
    public static androidx.lifecycle.LifecycleCoroutineScope scopeOf(androidx.lifecycle.LifecycleOwner owner) { return androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(owner); }
    public static androidx.lifecycle.LifecycleCoroutineScope scopeFor(androidx.lifecycle.LifecycleOwner owner) { return androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(owner); }
    public static kotlinx.coroutines.CoroutineScope viewModelScope(androidx.lifecycle.ViewModel model) { return androidx.lifecycle.ViewModelKt.getViewModelScope(model); }

    // Finishes a set built row by row (Kotlin's buildSet).
    public static java.util.Set fromIntArray(java.util.Set ids) { return kotlin.collections.SetsKt.build(ids); }

    public static <T> java.util.List<T> singletonList(T element) { return kotlin.collections.CollectionsKt.listOf(element); }
    public static String readContent(java.io.Reader reader) { return kotlin.io.TextStreamsKt.readText(reader); }
}
