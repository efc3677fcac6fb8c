package unnamed

import android.util.Log

/** Start-up milestones and failures, written to the device log (nothing leaves the device). */
object BrowserAnalytics {
    @JvmStatic
    fun log(event: String, detail: String) {
        Log.i("BrowserAnalytics", "$event $detail")
    }
}
