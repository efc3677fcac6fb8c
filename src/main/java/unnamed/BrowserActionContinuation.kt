package unnamed

import com.kh.browser.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The IO half of deleting one AI task record (RecordActionCoroutine.recordAgentTasks): kind 14
 * removes the task's row (DatabaseQueryTask 1). Other kinds are other callers' blocks, not written.
 */
class BrowserActionContinuation(
    private val activity: MainActivity,
    private val task: AgentTask,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        14 -> runOnConnection(DatabaseQueryTask(task.id, 1), activity.database.agentDao().dispatcher, false, true)
        else -> throw IllegalArgumentException("BrowserActionContinuation kind $kind")
    }
}
