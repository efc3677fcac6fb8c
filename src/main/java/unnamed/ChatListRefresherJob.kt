package unnamed

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kh.browser.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

/**
 * Reloads a list and redraws it (the bodies are in ChatListRefresher.kt): the downloads sheet after
 * a filter change (DownloadFilterListener), or the AI task records after they are cleared
 * (DialogClickHandler). The constructor used picks which.
 */
class ChatListRefresher private constructor(
    private val downloads: Boolean,
    private val activity: MainActivity,
    private val views: Array<Any?>,
) : suspend (CoroutineScope) -> Any? {

    // Downloads: the sheet's adapter, empty text, list, summary and its filter and query holders.
    constructor(activity: MainActivity, adapter: DownloadAdapter, emptyView: TextView, list: RecyclerView, summaryView: TextView, filter: Ref.ObjectRef<*>, query: Ref.ObjectRef<*>, completion: Continuation<*>?) :
        this(true, activity, arrayOf(adapter, emptyView, list, summaryView, filter, query))

    // AI task records: the emptied list and the views renderAgentTasks draws into.
    constructor(items: ArrayList<Any?>, activity: MainActivity, layout: LinearLayout, titleView: TextView, primaryView: View, secondaryView: View, emptyView: View, completion: Continuation<*>?) :
        this(false, activity, arrayOf(items, layout, titleView, primaryView, secondaryView, emptyView))

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val v = views
        return if (downloads) {
            bindDownloadsSuspend(activity, v[0] as DownloadAdapter, v[1] as TextView, v[2] as RecyclerView, v[3] as TextView, v[4] as Ref.ObjectRef<*>, v[5] as Ref.ObjectRef<*>)
        } else {
            renderAgentTasksSuspend(activity, v[1] as LinearLayout, v[2] as TextView, v[3] as View, v[4] as View, v[5] as View, v[0] as ArrayList<Any?>)
        }
    }
}
