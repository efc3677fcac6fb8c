package unnamed

import com.kh.browser.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The agent-run status change Java launches (QuickAccessRenderLambda stage 0, after a step is
 * flushed): kind 1 marks the conversation's run as retrying, as TaskStatusUpdater.kt's
 * markTaskRetryingSuspend does, through the store's setRunState (copy with the new state, saved).
 */
class TaskStatusUpdater(private val activity: MainActivity, private val id: String, private val kind: Int) : suspend (CoroutineScope) -> Any? {

    // The form Java callers launch: (activity, id, null completion, kind).
    constructor(activity: MainActivity, id: String, completion: Continuation<*>?, kind: Int) : this(activity, id, kind)

    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (kind) {
            1 -> activity.stateStore().setRunState(id, TaskState.RETRYING)
            // The file's other bodies (status line save, reset, interrupt) have no class form.
            else -> throw IllegalArgumentException("TaskStatusUpdater kind $kind")
        }
        return Unit
    }
}
