package unnamed

import android.app.Dialog
import com.kh.browser.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A confirmed dialog's work (DialogActionListener): kind 15 deletes every saved password, then
 * closes the password manager. Kind 9 (DialogActionListener 0) belongs to another dialog and is
 * not written here.
 */
class ActivityDialogTask(
    private val activity: MainActivity,
    private val payload: Any?,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (kind) {
            15 -> {
                withContext(Dispatchers.IO) { activity.repository.clearAll() }
                (payload as Dialog).dismiss()
                activity.showToast("已清空全部密码")
            }
            else -> throw IllegalArgumentException("ActivityDialogTask kind $kind")
        }
        return Unit
    }
}
