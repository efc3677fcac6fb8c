/*
 * Refreshes an account session inside a coroutine. On success it stores the refreshed session on
 * the activity, runs a load step on the IO dispatcher, and then shows the account state. On
 * failure it re-enables the retry button and appends the error message to the status text.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.kh.browser.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import com.google.android.material.bottomsheet.BottomSheetDialog as AccountCallback

class AccountRefreshTask(
    private val activity: MainActivity,
    private val account: AccountSession,
    private val panelView: View,
    private val callback: AccountCallback,
    private val retryButton: MaterialButton,
    private val statusText: TextView
) : suspend (CoroutineScope) -> Unit {
    // ActionClickListener passes a trailing completion (null), as for a coroutine block.
    constructor(activity: MainActivity, account: AccountSession, panelView: View, callback: AccountCallback,
        retryButton: MaterialButton, statusText: TextView, completion: Continuation<*>?) :
        this(activity, account, panelView, callback, retryButton, statusText)

    override suspend fun invoke(scope: CoroutineScope) {
        val result = runCatching {
            activity.refreshAccount(account)
        }
        result.onSuccess { refreshed ->
            activity.accountSession = refreshed
            // withContext suspends until the IO block finishes, so the load completes before
            // showAccountState runs.
            withContext(Dispatchers.IO, LoadScanCoroutine(activity, refreshed, null, 5) as suspend CoroutineScope.() -> Any?)
            activity.showAccountState(panelView, callback)
        }.onFailure { error ->
            // Let the user retry and append the reason to the status text.
            retryButton.isEnabled = true
            retryButton.text = "重试刷新"
            // The existing status text is kept, and a blank line separates it from the message.
            // The fallback text is used when the error has no message.
            statusText.text = "${statusText.text}\n\n${error.message ?: "账号状态刷新失败"}"
        }
    }
}
