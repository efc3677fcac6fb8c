/*
 * Two suspend helpers each run a background step on the IO dispatcher and then update views from
 * the caller's context. renderAgentTasksSuspend discards the IO result, empties the given list,
 * re-renders agent tasks from it and shows a toast. bindDownloadsSuspend hands the IO result to
 * MainActivity.bindDownloads as the task list.
 */
package unnamed

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.kh.browser.MainActivity

import java.util.ArrayList
// The sheet's filter and query holders.
import kotlin.jvm.internal.Ref.ObjectRef as ListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun renderAgentTasksSuspend(
    task: MainActivity,
    activityResult: LinearLayout,
    dialogView: TextView,
    primaryView: View,
    secondaryView: View,
    dialog: View,
    souce1: ArrayList<Any?>,
): Any? {
    // withContext suspends until the IO block finishes, so clearing and re-rendering happen only
    // after it completes.
    withContext(Dispatchers.IO, MainActionCoroutine(task, null, 8) as suspend CoroutineScope.() -> Any?)
    // After this the list is empty, so the unchecked cast below hands renderAgentTasks no
    // elements.
    souce1.clear()
    MainActionCoroutine.renderAgentTasks(primaryView, secondaryView, dialog, activityResult, dialogView, task, souce1 as ArrayList<AgentTask>)
    task.showToast("AI 任务记录已清空")
    return Unit
}

internal suspend fun bindDownloadsSuspend(
    activityResult: MainActivity,
    activityMain: DownloadAdapter,
    labelView: TextView,
    recyclerView: RecyclerView,
    core: TextView,
    dialogView: ListState<*>,
    dialog: ListState<*>,
): Any {
    // A null or non-list result here makes the cast on the next line throw.
    val tasks = withContext(Dispatchers.IO, MainActionCoroutine(activityResult, null, 12) as suspend CoroutineScope.() -> Any?)
    MainActivity.bindDownloads(activityResult, activityMain, labelView, recyclerView, core, dialogView, dialog, tasks as List<*>)
    return Unit
}
