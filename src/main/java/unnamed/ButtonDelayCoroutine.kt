package unnamed

import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.kh.browser.MainActivity

/**
 * 先写入同步标记，再执行同步。
 */
internal suspend fun MainActivity.syncNow(
    statusText: TextView,
    syncButton: MaterialButton,
) {
    // Setting the flag first is the only difference from resync.
    saveSyncEnabled(true)

    runSync(true, statusText, syncButton)
}

/**
 * 直接执行同步。
 */
internal suspend fun MainActivity.resync(
    statusText: TextView,
    syncButton: MaterialButton,
) {
    // Leaves the sync flag unchanged.
    runSync(true, statusText, syncButton)
}

/**
 * Java callers start a sync as a coroutine block: mode 0 is the first sync after switching sync
 * on (DialogClickHandler2 case 1, stores the switch first), 1 a plain sync now.
 */
class ButtonDelayCoroutine(
    private val activity: MainActivity,
    private val statusText: TextView,
    private val syncButton: MaterialButton,
    completion: kotlin.coroutines.Continuation<*>?,
    private val mode: Int,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        if (mode == 0) activity.syncNow(statusText, syncButton) else activity.resync(statusText, syncButton)
    }
}
