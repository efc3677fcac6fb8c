/*
 * Runs one of three UI jobs as a suspend block, chosen by kind, with its arguments carried in five
 * untyped slots. The secondary constructors fill those slots: one builds the connection-test case
 * directly, and the other drops a completion argument. invoke casts the slots back to the types
 * each branch expects and hands them to a private helper working through the activity.
 */
package unnamed

import android.app.Dialog
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialog as AccountCallback
import kotlin.coroutines.Continuation
import com.google.android.material.button.MaterialButton
import com.kh.browser.MainActivity
import com.kh.browser.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 按 [kind] 执行：0 保存任务快照，1 测试模型连接，其余情况加载账号列表。 */
class PasswordDialogContinuation(
    private val activity: MainActivity,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Puts payload in the first slot, dialog second, button third, model fourth and view fifth,
     * matching the casts in branch 1.
     */
    constructor(
        dialog: AccountCallback,
        button: MaterialButton,
        model: ConnectionModel,
        payload: String,
        view: TextView,
        activity: MainActivity,
    ) : this(activity, payload, dialog, button, model, view, 1)

    // The launch-block form Java callers use: the five slots, a null completion, then kind.
    constructor(
        activity: MainActivity,
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        fifth: Any?,
        completion: Continuation<*>?,
        kind: Int,
    ) : this(activity, first, second, third, fourth, fifth, kind)

    /**
     * Each branch casts the slots to its own types, so slots filled for another kind fail here
     * with ClassCastException.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> saveTabSnapshot(
                first as String,
                second as String,
                third as PageAccessor,
                fourth as ScanEntry,
                fifth as ArrayList<ScanEntry>,
            )
            1 -> testConnection(
                second as AccountCallback,
                third as MaterialButton,
                fourth as ConnectionModel,
                first as String,
                fifth as TextView,
            )
            else -> loadAccounts(
                first as TextView,
                second as MaterialButton,
                third as View,
                fourth as LinearLayout,
                fifth as Dialog,
            )
        }
    }

    private suspend fun saveTabSnapshot(
        payload: String,
        goal: String,
        credentials: PageAccessor,
        scan: ScanEntry,
        items: ArrayList<ScanEntry>,
    ) {
        // Records the run as RUNNING, with the scan's request type as the last action and its
        // number as the step count.
        activity.stateStore().saveTab(
            AgentRunSnapshot(
                conversationId = payload,
                goal = goal,
                boundTabId = credentials.boundTabId,
                state = TaskState.RUNNING,
                lastAction = scan.request.type.code,
                stepCount = scan.number,
            ),
            JsonArray(
                items.sortedBy { it.number }.map { entry ->
                    JsonObject().apply {
                        // Steps are sorted by number first, so entries numbered 3, 1, 2 are stored
                        // as 1, 2, 3, and the array is saved as a string.
                        put(entry.number, "index")
                        put(entry.request.type.code, "type")
                        put(entry.request.elementId, "elementId")
                        put(entry.request.value, "value")
                        put(entry.request.url, "url")
                        put(entry.request.reason, "reason")
                        put(entry.risk.name, "risk")
                        put(entry.text, "result")
                    }
                },
            ).toString(),
        )
    }

    private suspend fun testConnection(
        dialog: AccountCallback,
        button: MaterialButton,
        model: ConnectionModel,
        payload: String,
        view: TextView,
    ) {
        // The model call runs on the IO dispatcher, and runCatching turns any exception into a
        // failed Result instead of letting it escape.
        val result = withContext(Dispatchers.IO) {
            runCatching {
                model.complete(payload)
            }
        }
        // If the sheet was dismissed while waiting, its views are left untouched.
        if (!dialog.isShowing) return
        button.isEnabled = true
        button.text = "测试连接"
        result.onSuccess {
            view.setTextColor(activity.resolveThemeColor(R.attr.khAccent))
            view.text = "连接成功，模型服务已返回响应"
        }.onFailure { error ->
            view.setTextColor(activity.resolveThemeColor(R.attr.khDanger))
            // A 300-character error shows only its first 160 characters; a null message falls back
            // to the unknown-error text.
            view.text = "连接失败：${error.message?.take(160) ?: "未知错误"}"
        }
    }

    private suspend fun loadAccounts(
        view: TextView,
        button: MaterialButton,
        container: View,
        layout: LinearLayout,
        dialog: Dialog,
    ) {
        val entries = activity.repository.entries()
        // The hint and the button never show together: with no accounts only the hint shows, and
        // with any accounts only the button shows.
        view.visibility = if (entries.isEmpty()) View.VISIBLE else View.GONE
        button.visibility = if (entries.isNotEmpty()) View.VISIBLE else View.GONE
        // Three accounts, for example, give a summary starting "3 个账号".
        container.findViewById<TextView>(R.id.password_manager_summary).text =
            "${entries.size} 个账号 · 仅保存在本机并加密"
        activity.populateSettingsActions(
            layout,
            dialog,
            entries.map { account ->
                val baseOrigin = account.displayName.ifBlank { Uri.parse(account.origin).host.orEmpty() }
                // The title falls back from the display name to the origin's host, or to an empty
                // string; a blank username falls back to a placeholder.
                val userText = account.username.ifBlank { "未命名账号" }
                // Each row hands its own account to the click handler.
                AccountListItem(
                    R.drawable.ic_security_lock,
                    baseOrigin,
                    "$userText · ${Uri.parse(account.origin).host}",
                    true,
                    AccountClickHandler(5, activity, account),
                )
            },
        )
    }
}
