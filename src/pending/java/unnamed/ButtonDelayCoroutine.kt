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
    binder.updateSyncFlag(true)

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
