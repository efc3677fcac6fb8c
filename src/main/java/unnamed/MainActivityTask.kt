package unnamed

import com.kh.browser.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Runs one of several background actions of [MainActivity], chosen by [rawSuccess].
 */
class MainActivityTask(
    private val maFavicon: MainActivity,
    private val omSuccess: Boolean,
    private val rawSuccess: Int,
) : suspend (CoroutineScope) -> Any? {

    // The form Java callers launch: (activity, flag, null completion, kind).
    constructor(maFavicon: MainActivity, omSuccess: Boolean, completion: Continuation<*>?, rawSuccess: Int) : this(maFavicon, omSuccess, rawSuccess)

    override suspend fun invoke(scope: CoroutineScope): Any? {
        // 1 and 2 store the flag (kind 0 and the tab-list load wait in MainActivityTask.2.kt).
        when (rawSuccess) {
            1 -> editPreferences(settingsDataStore(maFavicon.settingsRepository.context), BackupExportCoroutine(omSuccess, null, 4))
            2 -> editPreferences(settingsDataStore(maFavicon.settingsRepository.context), BackupExportCoroutine(omSuccess, null, 3))
        }
        return Unit
    }
}
