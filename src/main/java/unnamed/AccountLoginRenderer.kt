/*
 * Requests a login code on the IO dispatcher and, on success, switches the account panel to
 * browser-authorization mode: the primary button opens the authorization page and a polling
 * coroutine starts on the activity's lifecycleScope. On failure it re-enables the login button and
 * shows the error. AccountLoginRenderer lets callers run this as a suspend block that takes a
 * CoroutineScope, and it ignores both that scope and the continuation argument.
 */
package unnamed

import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import com.kh.browser.MainActivity
import com.kh.browser.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.Continuation
import com.google.android.material.bottomsheet.BottomSheetDialog as AccountCallback
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 请求登录码，成功后把账号面板切到网页授权模式；
 * 失败时恢复按钮并显示原因。
 */
internal suspend fun MainActivity.renderAccountLogin(
    rootView: View,
    loginViewModel: AccountCallback,
    loginButton: MaterialButton,
    statusText: TextView,
) {
    // runCatching wraps both the client ID lookup and the network call, so an exception from
    // either goes to onFailure.
    runCatching {
        val clientId = clientInstanceId()
        // For example, manufacturer "Maker" and model "X1" give "Maker X1"; trim drops the edge
        // space when either part is empty, and take caps the result at 48 characters.
        val deviceName = "${Build.MANUFACTURER} ${Build.MODEL}".trim().take(48)
        // 在 IO 调度器上请求登录码。
        withContext(Dispatchers.IO) {
            authService.requestLoginCode(clientId, deviceName)
        }
    }.onSuccess { code ->
        // 登录码拿到了：把验证码、状态文案和主按钮一起切到浏览器授权模式。
        val statusText = rootView.findViewById<TextView>(R.id.account_status)!!
        val detailText = rootView.findViewById<TextView>(R.id.account_detail)!!
        val codeText = rootView.findViewById<TextView>(R.id.account_code)!!
        val primaryButton = rootView.findViewById<MaterialButton>(R.id.account_primary)!!

        statusText.text = "在网页中确认登录"
        detailText.text = "确认页面会在示例应用的新标签中打开。登录 Acme 账号并核对下方代码，授权成功后会自动返回。"
        codeText.visibility = View.VISIBLE
        codeText.text = code.userCode
        primaryButton.isEnabled = true
        primaryButton.text = "打开授权网页"
        // The click listener writes authTab and the poller's lambda reads it lazily, so polling
        // sees null until a click and then the most recently opened tab.
        var authTab: Any? = null
        // 点击按钮打开授权网页。
        primaryButton.setOnClickListener {
            authTab = openAuthorizationPage(loginViewModel, code)
        }
        // 取消上一个任务，再用同一个登录码启动新任务。
        activeTabState?.cancel()
        activeTabState = lifecycleScope.launch {
            pollDeviceLogin(code, this@renderAccountLogin) { authTab }
        }
    }.onFailure { error ->
        // 取码失败时恢复按钮，并把错误原因展示给用户。
        loginButton.isEnabled = true
        loginButton.text = "重试登录"
        // This fallback is used when the exception carries no message.
        statusText.text = error.message ?: "账号服务暂时不可用，请稍后重试。"
    }
}

/**
 * Java callers start the sign-in as a coroutine block (ClickActionListener case 1):
 * new AccountLoginRenderer(activity, panel, sheet, button, status, null).
 */
class AccountLoginRenderer(
    private val activity: MainActivity,
    private val rootView: View,
    private val loginViewModel: AccountCallback,
    private val loginButton: MaterialButton,
    private val statusText: TextView,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope parameter is unused, and the body runs in the caller's coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) =
        activity.renderAccountLogin(rootView, loginViewModel, loginButton, statusText)
}

