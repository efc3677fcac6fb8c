/*
 * Writes an encoded mode into preferences, and asks a favicon repository to refresh.
 */
package unnamed

import androidx.datastore.preferences.core.MutablePreferences

suspend fun emitMode(
    mode: Int,
    preferences: MutablePreferences
) {
    preferences[MODE_KEY] = ModeCodec.encode(mode)
}

suspend fun emitRepository(
    repository: FaviconRepository,
) {
    repository.refresh()
}
