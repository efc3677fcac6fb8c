package unnamed

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The settings store (browser_preferences) under the name MainActionCoroutine uses.
fun settingsDataStore(context: Context): DataStore<Preferences> =
    BrowserDataStoreHolder.getBrowserDataStore(context)

// Runs one of the Java save blocks (PreferenceSaveContinuation, SettingsWriter, BackupExportCoroutine,
// TextZoomSave ...) as one edit of the store; Kotlin cannot hand them to edit {} directly.
suspend fun editPreferences(
    store: DataStore<Preferences>,
    save: Function2<MutablePreferences, Continuation<Any?>, Any?>,
): Preferences = store.edit { preferences ->
    suspendCoroutineUninterceptedOrReturn<Any?> { continuation -> save.invoke(preferences, continuation) }
}

// Runs one database block (a QueryDispatcher kind, ListQuery ...) on a pooled connection of db,
// the way Room's generated DAOs do; returns the block's result.
suspend fun runOnConnection(
    block: Function1<SQLiteConnection, Any?>,
    db: RoomDatabase,
    isReadOnly: Boolean,
    inTransaction: Boolean,
): Any? = performSuspending(db, isReadOnly, inTransaction) { block.invoke(it) }

// The backup writer's names for the JSON wrappers.
typealias JsonMap = JsonObject
typealias JsonList = JsonArray

// The agent-task sheet is a plain bottom sheet.
typealias TaskSheetDialog = com.google.android.material.bottomsheet.BottomSheetDialog
