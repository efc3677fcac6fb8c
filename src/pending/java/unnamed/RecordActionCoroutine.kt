package unnamed

import kotlinx.coroutines.Dispatchers
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kh.browser.MainActivity
import java.util.ArrayList

suspend fun recordAgentTasks(activity: MainActivity, list: ArrayList<Any?>, task: AgentTask, layout: LinearLayout, titleView: TextView, firstView: View, secondView: View, thirdView: View) {
    // The list is pruned and redrawn only after this returns, so a failure leaves the list, the
    // views and the toast untouched.
    CoroutineLauncher.withContext(Dispatchers.IO, BrowserActionContinuation(activity, task, null, 14))
    CollectionUtils.removeAll(list, StepPredicate(4, task))
    MainActionCoroutine.renderTaskList(firstView, secondView, thirdView, layout, titleView, activity, list)
    activity.showToast("AI 任务记录已删除")
}

suspend fun loadDownloads(activity: MainActivity, adapter: DownloadAdapter, dataSource: DataFilterState, container: DataFilterState, otherState: DataFilterState, titleView: TextView, recyclerView: RecyclerView, secondView: TextView) {
    val database = activity.getDatabase().downloadDao().db
    val queryBlock = DomainRules(20)
    val tracker = database.getTracker().core
    // Views are replaced by the tables they are built on
    val tableNames = buildSet {
        for (name in arrayOf("downloads")) {
            val viewTables = tracker.viewTables[name.lowercase()]
            if (viewTables != null) {
                addAll(viewTables)
            } else {
                add(name)
            }
        }
    }.toTypedArray()
    val tableIds = IntArray(tableNames.size) { index ->
        val name = tableNames[index]
        // Lookup is case-insensitive, and an unknown table name throws here, before any flow is
        // built or collected.
        tracker.tableIdLookup[name.lowercase()] ?: throw IllegalArgumentException("There is no table with name $name")
    }
    val invalidations = FlowOps.buffer(LambdaFlow(16, InvalidationObserver(tracker, tableIds, tableNames, null, 10)), -1)
    val queryFlow = QueryMapFlow(invalidations, database, queryBlock, 3)
    val viewModelFactory = ViewModelFactory(null, adapter, dataSource, container, otherState, titleView, secondView, recyclerView, activity)
    // Each new query result cancels the handling of the previous one
    val latest = TransformLatestFlow(DispatcherScope(viewModelFactory, null), queryFlow, EmptyContext.instance, -2, OverflowStrategy.SUSPEND)
    FlowOps.buffer(latest, 0).collect(NopCollector.instance)
}

suspend fun savePassword(activity: MainActivity, url: String, username: String, password: String, title: String, credential: SavedCredential?, dialog: SignatureDialog) {
    // runCatching also catches cancellation, so a cancelled save reports failure instead of
    // cancelling this coroutine.
    val result = runCatching {
        val account = activity.getAccount()
        // With no existing credential, a null origin is passed on.
        val origin = credential?.origin
        CoroutineLauncher.withContext(Dispatchers.IO, SetupTask(url, title, origin, account, username, password, null))
    }
    // The dialog is dismissed only on success and stays open after a failure.
    if (result.isSuccess) {
        dialog.dismiss()
        activity.showToast("密码已加密保存")
    } else {
        activity.showToast("密码保存失败")
    }
}
