package unnamed

import com.kh.browser.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun startup(activity: MainActivity, account: Account, warmStart: Boolean) {
    val syncManager = activity.getDatabase().accountDao()
    // A cold start selects the legacy row in a transaction, then runs the startup phase on the
    // main thread.
    if (!warmStart) {
        CoroutineLauncher.runInTransaction(syncManager.dispatcher) { syncManager.selectLegacyRow(account) }
        withContext(Dispatchers.Main) { activity.runStartupPhase() }
    } else {
        // A warm start only selects the preferred account by id.
        CoroutineLauncher.runOnConnection(syncManager.dispatcher, false, true) {
            selectPreferredAccount(account.id)
        }
    }
}
