/*
 * Suspend helpers that change agent task state. One launches a save against the browser data store
 * and schedules a refresh. Two copy a run from the runtime state with a new TaskState and save it.
 * One runs a database transaction before switching the task.
 */
package unnamed

import com.kh.browser.MainActivity
import com.kh.browser.data.BrowserDatabase

internal suspend fun updateTaskStatusSuspend(task: MainActivity, callable: String): Any {
    lp.launchScope(BrowserDataStoreHolder.getBrowserDataStore2(task.getBinder().context), LineSaveContinuation(callable, null, 5))
    task.scheduleRefresh(1500L)
    return Unit
}

internal suspend fun markTaskRetryingSuspend(task: MainActivity, taskId: String): Any? {
    val store = task.stateStore()
    // An unknown taskId returns Unit without saving anything.
    val current = (task.stateStore().repository.state.value as AgentRuntimeState).runs[taskId] ?: return Unit
    val updated = current.copy(state = TaskState.RETRYING)
    store.saveTab(updated, "")
    return Unit
}

internal suspend fun resetTaskSuspend(task: MainActivity, exitInterruptTask: String): Any {
    val database: BrowserDatabase = task.browserDatabase()
    // withContext suspends until the transaction finishes, so agentTaskSwitchLocked only runs
    // after it.
    CoroutineLauncher.withContext(js.e, TransactionCoroutine(RequestGateHolder(database), exitInterruptTask, null, 0))
    task.agentTaskSwitchLocked(exitInterruptTask)
    return Unit
}

internal suspend fun interruptTaskSuspend(task: MainActivity, taskId: String): Any? {
    val current = (task.stateStore().repository.state.value as AgentRuntimeState).runs[taskId] ?: return Unit
    // Unlike the retry path, this also sets an error message on the run.
    val updated = current.copy(state = TaskState.INTERRUPTED, errorMessage = "任务由用户停止")
    task.stateStore().saveTab(updated, "")
    return Unit
}
