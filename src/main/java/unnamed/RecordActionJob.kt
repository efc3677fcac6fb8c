package unnamed

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.kh.browser.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

/**
 * Runs one of the bodies in RecordActionCoroutine.kt; the constructor used picks which: the
 * downloads sheet's live list (MenuActionTask 18, until the sheet's job is cancelled on dismiss)
 * or saving a password from its edit dialog (MultiActionClickListener 1).
 */
class RecordActionCoroutine private constructor(
    private val downloads: Boolean,
    private val activity: MainActivity,
    private val args: Array<Any?>,
) : suspend (CoroutineScope) -> Any? {

    // Downloads sheet: model holds the rows, filter and query the sheet's choices.
    constructor(completion: Continuation<*>?, adapter: DownloadAdapter, model: Ref.ObjectRef<*>, filter: Ref.ObjectRef<*>, query: Ref.ObjectRef<*>, emptyView: TextView, summaryView: TextView, list: RecyclerView, activity: MainActivity) :
        this(true, activity, arrayOf(adapter, model, filter, query, emptyView, list, summaryView))

    // Password dialog: origin and display name of the site, the typed account and the edited entry.
    constructor(activity: MainActivity, origin: String, displayName: String, user: String, password: String, credential: SavedCredential?, dialog: AlertDialog, completion: Continuation<*>?) :
        this(false, activity, arrayOf(origin, displayName, user, password, credential, dialog))

    override suspend fun invoke(scope: CoroutineScope): Any? {
        val a = args
        if (downloads) {
            @Suppress("UNCHECKED_CAST")
            loadDownloads(activity, a[0] as DownloadAdapter, a[1] as Ref.ObjectRef<Any?>, a[2] as Ref.ObjectRef<*>, a[3] as Ref.ObjectRef<*>, a[4] as TextView, a[5] as RecyclerView, a[6] as TextView)
        } else {
            savePassword(activity, a[0] as String, a[2] as String, a[3] as String, a[1] as String, a[4] as SavedCredential?, a[5] as AlertDialog)
        }
        return Unit
    }
}
