/*
 * Builds and shows a bottom-sheet dialog that lists bookmarks or history. Both lists load on the
 * IO dispatcher, except in an incognito tab, where bookmarks are empty, history is a copy of
 * closedTabs and only the history tab is offered. The lists, the selected tab and the search query
 * live in Ref.ObjectRef holders shared by the listeners and the BrowserListRenderer, so a value
 * written through one holder is what the next render reads. The renderer is built after the
 * adapter and handlers, which get its holder and read it later. LibrarySheetLoader wraps the
 * function as a coroutine block.
 */
package unnamed

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButtonToggleGroup
import com.kh.browser.MainActivity
import com.kh.browser.R
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import com.google.android.material.bottomsheet.BottomSheetDialog as AccountCallback
import unnamed.BookmarkEntity as Bookmark

internal suspend fun showLibrarySheet(activity: MainActivity, mode: DataType) {
    // Held in a Ref so the handlers and renderer below all read the same current value rather than
    // a captured copy.
    val bookmarks = Ref.ObjectRef<List<Bookmark>>()
    bookmarks.element = if (activity.isIncognitoTab()) {
        emptyList()
    } else {
        withContext(Dispatchers.IO) {
            activity.loadBookmarks()
        }
    }
    val history = Ref.ObjectRef<List<HistoryEntity>>()
    history.element = if (activity.isIncognitoTab()) {
        // toList takes a snapshot, so later changes to closedTabs do not appear in this sheet.
        activity.closedTabs.toList()
    } else {
        withContext(Dispatchers.IO) {
            activity.loadHistory()
        }
    }
    val tab = Ref.ObjectRef<DataType>()
    // Incognito always opens on history, whatever mode asks for.
    tab.element = if (activity.isIncognitoTab()) DataType.HISTORY else mode
    val query = Ref.ObjectRef<String>()
    query.element = ""
    val dialog = AccountCallback(activity)
    val view = activity.layoutInflater.inflate(R.layout.sheet_library, null)
    activity.setMinimumSheetHeight(view)
    val list = view.findViewById<RecyclerView>(R.id.library_list)
    val emptyState = view.findViewById<View>(R.id.library_empty)
    val emptyIcon = view.findViewById<ImageView>(R.id.library_empty_icon)
    val emptyTitle = view.findViewById<TextView>(R.id.library_empty_title)
    val emptyDescription = view.findViewById<TextView>(R.id.library_empty_description)
    val title = view.findViewById<TextView>(R.id.library_title)
    val summary = view.findViewById<TextView>(R.id.library_summary)
    val headerIcon = view.findViewById<ImageView>(R.id.library_header_icon)
    val clear = view.findViewById<View>(R.id.library_clear)
    // Empty at first: BookmarkActionHandler takes the holder before the renderer exists, and the
    // renderer is stored once the adapter it depends on has been built.
    val renderHolder = Ref.ObjectRef<BrowserListRenderer>()
    val dialogActions = DialogActionHandler(dialog, activity, 1)
    val bookmarkActions = BookmarkActionHandler(bookmarks, activity, history, dialog, renderHolder)
    val bindFavicon = activity::bindFavicon
    val adapter = LibraryAdapter(dialogActions, bookmarkActions, bindFavicon)
    list.layoutManager = LinearLayoutManager(activity)
    list.adapter = adapter
    renderHolder.element = BrowserListRenderer(
        query,
        tab,
        bookmarks,
        title,
        summary,
        headerIcon,
        emptyIcon,
        emptyTitle,
        emptyDescription,
        adapter,
        list,
        emptyState,
        clear,
        history,
        activity,
    )
    val tabs = view.findViewById<MaterialButtonToggleGroup>(R.id.library_tabs)
    tabs.visibility = if (activity.isIncognitoTab()) View.GONE else View.VISIBLE
    val bookmarksTab = view.findViewById<View>(R.id.library_bookmarks_tab)
    bookmarksTab.visibility = if (activity.isIncognitoTab()) View.GONE else View.VISIBLE
    if (activity.isIncognitoTab()) {
        view.findViewById<TextView>(R.id.library_history_tab).text = "本次无痕记录"
    }
    // Checked before any listener is registered, so this initial selection fires none of them.
    tabs.check(
        if (tab.element == DataType.BOOKMARKS) R.id.library_bookmarks_tab else R.id.library_history_tab,
    )
    tabs.addOnButtonCheckedListener(CheckChangeListener(tab, renderHolder, 1))
    val search = view.findViewById<EditText>(R.id.library_search)
    val searchClear = view.findViewById<View>(R.id.library_search_clear)
    search.addTextChangedListener(SearchTextWatcher(query, searchClear, renderHolder, 1))
    searchClear.setOnClickListener(ClearSearchListener(search, 1))
    // Set once from the starting tab.
    clear.contentDescription = if (tab.element == DataType.BOOKMARKS) "清空书签" else "清空历史"
    view.findViewById<MaterialButtonToggleGroup>(R.id.library_tabs)
        .addOnButtonCheckedListener(CheckChangeListener(clear, tab, 2))
    clear.setOnClickListener(
        ClickActionListener(tab, activity, bookmarks, history, renderHolder, 3)
    )
    dialog.setContentView(view)
    dialog.setOnShowListener(ShowBottomSheetListener(dialog, 17))
    // Rendering before show means the sheet opens already filled for the starting tab and an empty
    // query.
    val render = renderHolder.element ?: throw UninitializedPropertyAccessException("render")
    render.render()
    dialog.show()
}

/** MAT 16/17's launch block (MenuActionTask): opens the library sheet on bookmarks or history. */
class LibrarySheetLoader(
    private val activity: MainActivity,
    private val mode: DataType,
    completion: kotlin.coroutines.Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Returns once the dialog is shown, not when it is dismissed; scope is not used.
     */
    override suspend fun invoke(scope: CoroutineScope) = showLibrarySheet(activity, mode)
}
