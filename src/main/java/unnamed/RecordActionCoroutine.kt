package unnamed

import kotlinx.coroutines.Dispatchers
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kh.browser.MainActivity
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import androidx.appcompat.app.AlertDialog as SignatureDialog
import unnamed.SuspendDbCalls as CoroutineLauncher

suspend fun recordAgentTasks(activity: MainActivity, list: ArrayList<Any?>, task: AgentTask, layout: LinearLayout, titleView: TextView, firstView: View, secondView: View, thirdView: View) {
    // The list is pruned and redrawn only after this returns, so a failure leaves the list, the
    // views and the toast untouched.
    CoroutineLauncher.withContext(Dispatchers.IO, BrowserActionContinuation(activity, task, null, 14))
    CollectionUtils.removeAll(list, StepPredicate(4, task))
    MainActionCoroutine.renderAgentTasks(firstView, secondView, thirdView, layout, titleView, activity, list as ArrayList<AgentTask>)
    activity.showToast("AI 任务记录已删除")
}

suspend fun loadDownloads(activity: MainActivity, adapter: DownloadAdapter, dataSource: Ref.ObjectRef<Any?>, container: Ref.ObjectRef<*>, otherState: Ref.ObjectRef<*>, titleView: TextView, recyclerView: RecyclerView, secondView: TextView) {
    val database = activity.getDatabase().downloadDao().dispatcher
    // The downloads table's invalidation flow (Room's createFlow, which the first commit had inlined):
    // one emission at start and one per change, each re-reading the newest rows (QueryDispatcher 20).
    val rows = database.invalidationTracker.createFlow("downloads").map {
        runOnConnection(QueryDispatcher(20), database, true, false) as List<*>
    }
    // Each new query result cancels the handling of the previous one
    rows.collectLatest { list ->
        // Each row paired with its live state (LoadScanCoroutine 7 -> MainActivity.resolveDownloadState), off the main thread.
        val entries = withContext(Dispatchers.IO, LoadScanCoroutine(list, activity, null, 7) as suspend CoroutineScope.() -> Any?) as List<*>
        dataSource.element = entries
        MainActivity.bindDownloads(activity, adapter, titleView, recyclerView, secondView, container, otherState, entries)
    }
}

suspend fun savePassword(activity: MainActivity, url: String, username: String, password: String, title: String, credential: SavedCredential?, dialog: SignatureDialog) {
    // runCatching also catches cancellation; it is rethrown below so a cancelled save cancels
    // this coroutine instead of reporting failure.
    val result = runCatching {
        val account = activity.getAccount()
        // With no existing credential, a null origin is passed on.
        val origin = credential?.origin
        CoroutineLauncher.withContext(Dispatchers.IO, SetupTask(url, title, origin, account, username, password, null))
        // An edit that changes the user name replaces the record it edits instead of adding one.
        if (credential != null && credential.username != username) account.delete(credential.id)
    }
    result.exceptionOrNull()?.let { if (it is CancellationException) throw it }
    // The dialog is dismissed only on success and stays open after a failure.
    if (result.isSuccess) {
        dialog.dismiss()
        activity.showToast("密码已加密保存")
    } else {
        activity.showToast("密码保存失败")
    }
}
