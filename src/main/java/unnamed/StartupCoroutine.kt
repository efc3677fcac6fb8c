/*
 * Runs account startup: a cold start refreshes the account's token through SyncManager, then runs
 * the activity's startup phase on the main dispatcher, while a warm start only submits a
 * DatabaseQueryTask on the account DAO's dispatcher.
 */
package unnamed

import com.kh.browser.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope
import unnamed.HistoryEntity as Account

suspend fun startup(activity: MainActivity, account: Account, warmStart: Boolean) {
    val syncManager = activity.getDatabase().accountDao()
    if (!warmStart) {
        SyncManager.refreshToken(syncManager, account)
        withContext(Dispatchers.Main) { activity.runStartupPhase() }
    } else {
        // The warm path neither refreshes the token nor switches to Main.
        runOnConnection(DatabaseQueryTask(account.id, 12), syncManager.dispatcher, false, true)
    }
}

/**
 * TabWebViewClient's launch block (kind 0): records a visited page, which is the cold path of
 * startup (kind 0 = warmStart false).
 */
class StartupCoroutine(
    private val activity: MainActivity,
    private val account: Account,
    completion: kotlin.coroutines.Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = startup(activity, account, kind != 0)
}
