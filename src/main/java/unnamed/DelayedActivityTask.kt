/*
 * Suspends for delayMs milliseconds, then calls runSync(false, null, null) on the given
 * MainActivity.
 */
package unnamed

import com.kh.browser.MainActivity
import kotlinx.coroutines.delay

class DelayedActivityTask(
    private val delayMs: Long,
    private val activity: MainActivity
) {
    suspend fun run() {
        delay(delayMs)
        val SyncImpl = MainActivity.EMPHASIZED_INTERPOLATOR
        activity.runSync(false, null, null)
    }
}
