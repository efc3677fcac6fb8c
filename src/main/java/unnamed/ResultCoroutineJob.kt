package unnamed

import com.kh.browser.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CompletableDeferred

/**
 * RemovableTask's "wait until the run may go on" (kind 2; the agent loop calls it when mayProceed
 * says no): while the app is in the background, or the run was paused there, it waits on a job the
 * store completes when the app returns (TabSessionManager.removeSession).
 */
class ResultCoroutine(private val activity: MainActivity, private val key: String, completion: Continuation<*>?, private val kind: Int) : suspend () -> Unit {
    override suspend fun invoke() {
        val store = activity.stateStore()
        if (!store.isForeground() || store.backgroundIds.contains(key)) {
            val waiter = CompletableDeferred<Unit>()
            store.closingJobs[key] = waiter
            waiter.await()
        }
    }
}
