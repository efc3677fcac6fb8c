package unnamed

import android.content.Context
import android.webkit.CookieManager

/**
 * Start of a private window: the session cookies an earlier window left in the shared cookie store
 * are dropped (persistent site data stays), then the store is written out.
 */
object ConfigLoader {
    @JvmStatic
    fun load(context: Context) {
        val cookies = CookieManager.getInstance()
        cookies.removeSessionCookies { cookies.flush() }
    }
}
