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
        // 0 records a timestamp or runs a database write, 1 and 2 store the flag, and any other
        // value loads the tab list and returns its result.
        when (rawSuccess) {
            0 -> if (omSuccess) {
                val dao = maFavicon.getDatabase().dao()
                DatabaseCalls.runOn(dao.database, DaoTimestampTask(dao, System.currentTimeMillis(), null))
            } else if (!maFavicon.isIncognitoTab()) {
                val dao = maFavicon.getDatabase().dao()
                DatabaseCalls.runWrite(StatementAction(21), dao.database, false, true)
            }
            1 -> editPreferences(settingsDataStore(maFavicon.settingsRepository.context), BackupExportCoroutine(omSuccess, null, 4))
            2 -> editPreferences(settingsDataStore(maFavicon.settingsRepository.context), BackupExportCoroutine(omSuccess, null, 3))
            else -> return maFavicon.loadTabList(omSuccess)
        }
        // Every branch except the tab list returns Unit.
        return Unit
    }
}
