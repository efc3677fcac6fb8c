package unnamed

import android.content.DialogInterface
import androidx.room.util.performSuspending
import com.kh.browser.MainActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The library sheet's "清空" confirmation (ClickActionListener's default mode). bookmarks picks the
 * list: every bookmark is marked deleted (the rows stay as tombstones for sync), or every history
 * visit is removed; an incognito window only drops its in-memory history. The sheet then redraws.
 */
class ClearDataListener(
    private val activity: MainActivity,
    private val bookmarks: Boolean,
    private val bookmarkList: Ref.ObjectRef<Any?>,
    private val historyList: Ref.ObjectRef<Any?>,
    private val render: Ref.ObjectRef<Any?>,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        LifecycleScopes.lifecycleScope(activity).launch {
            if (bookmarks) {
                withContext(Dispatchers.IO) {
                    performSuspending(activity.database.syncManager().dispatcher, false, true,
                        SoftDeleteBookmarksTask(System.currentTimeMillis()))
                }
                bookmarkList.element = emptyList<BookmarkEntity>()
            } else {
                if (activity.isIncognitoTab()) {
                    activity.closedTabs.clear()
                } else {
                    withContext(Dispatchers.IO) {
                        performSuspending(activity.database.syncManager().dispatcher, false, true, QueryDispatcher(21))
                    }
                }
                historyList.element = emptyList<HistoryEntity>()
            }
            (render.element as ListRenderer).render()
            activity.showToast(if (bookmarks) "书签已清空" else "历史记录已清空")
            activity.scheduleAutoSave(1500L)
        }
    }
}
