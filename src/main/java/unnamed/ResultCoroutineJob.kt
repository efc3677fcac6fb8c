package unnamed

import com.kh.browser.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CompletableDeferred

/**
 * RemovableTask's "wait until the run may go on" (kind 2; the agent loop calls it when mayProceed
 * says no): while the app is in the background, or the run was paused there or by the user, it waits
 * on a job the store completes when the app returns or the run resumes (TabSessionManager.removeSession).
 */
class ResultCoroutine(private val activity: MainActivity, private val key: String, completion: Continuation<*>?, private val kind: Int) : suspend () -> Unit {
    override suspend fun invoke() {
        val store = activity.stateStore()
        if (!store.isForeground() || store.backgroundIds.contains(key) || store.repository.value.runs[key]?.state == TaskState.USER_PAUSED) {
            val waiter = CompletableDeferred<Unit>()
            store.closingJobs[key] = waiter
            waiter.await()
        }
    }
}
