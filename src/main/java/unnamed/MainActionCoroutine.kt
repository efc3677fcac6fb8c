/*
 * Runs one of twenty numbered activity actions as a suspend function, chosen by an integer given
 * at construction: preference writes through editPreferences on the settings data store, database
 * reads and writes through runOnConnection, a backup export and an agent-task bottom sheet. Two
 * cases build on others by starting a second instance on Dispatchers.IO: the export reuses case
 * 3's bookmark list, and the task sheet reuses case 9's task list. Only the query cases return
 * their database result. Every other case returns Unit. The companion's renderAgentTasks redraws
 * the task sheet from a list that the sheet's clear and delete listeners also hold.
 */
package unnamed

import android.text.format.DateUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.kh.browser.MainActivity
import com.kh.browser.R
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs one of the activity's background actions (settings saves, database work,
 * backup export, agent task sheet), selected by [caseIndex].
 */
class MainActionCoroutine(
    private val activity: MainActivity,
    private val caseIndex: Int,
) : suspend (CoroutineScope) -> Any? {

    // The form Java callers launch: (activity, null completion, caseIndex).
    constructor(activity: MainActivity, completion: Continuation<*>?, caseIndex: Int) : this(activity, caseIndex)

    /**
     * The scope argument is ignored. Calling the instance as a CoroutineScope lambda does the same
     * work as calling invoke() directly.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = invoke()

    /**
     * Any caseIndex outside 0 to 19, including negative values, runs the else branch, which saves
     * the quick-access items.
     */
    suspend operator fun invoke(): Any? {
        when (caseIndex) {
            0 -> editPreferences(
                settingsDataStore(activity.settingsRepository.context),
                TextZoomSave(activity.textZoom, null),
            )

            1 -> {
                activity.openAgentSession(
                    activity.stateStore().createConversation("新对话"),
                    null,
                )
            }

            // Cases 2 and 8 drop the runOnConnection result and fall through to return Unit. Cases
            // 3, 9, 14 and 15 return it, and the callers of cases 3 and 9 cast it, so the types
            // those blocks yield must stay as those casts expect.
            2 -> runOnConnection(
                ConnectionBlock(21),
                activity.database.browserDao().db,
                false,
                true,
            )

            3 -> return runOnConnection(
                ListQuery(4),
                activity.database.browserDao().db,
                true,
                false,
            )

            // The list is read by running case 3 on Dispatchers.IO, and the result is cast to
            // List<BookmarkEntity>. If case 3 returned anything else, the export would fail at the
            // cast.
            4 -> {
                // Builds the backup JSON, then lets the user pick where to save it.
                val bookmarkRows = withContext(Dispatchers.IO) {
                    MainActionCoroutine(activity, 3).invoke()
                } as List<BookmarkEntity>
                val exportedAt = System.currentTimeMillis()
                // Copies only id, url, title, folderId and position from each row. Those five
                // fields are exactly what the bookmark objects below contain.
                val bookmarksSnapshot = bookmarkRows.map {
                    BrowserBackupBookmark(it.id, it.url, it.title, it.folderId, it.position)
                }
                // putValue takes the value first and the key second, while putFlag further down
                // takes the key first. Keep this order when adding fields. The "format" tag and
                // version 4 sit at the top level beside "exportedAt".
                val backup = JsonMap()
                backup.putValue("kanhai-browser-backup", "format")
                backup.putValue(4, "version")
                backup.putValue(exportedAt, "exportedAt")
                val bookmarksJson = JsonList()
                for (bookmark in bookmarksSnapshot) {
                    val bookmarkJson = JsonMap()
                    bookmarkJson.putValue(bookmark.id, "id")
                    bookmarkJson.putValue(bookmark.url, "url")
                    bookmarkJson.putValue(bookmark.title, "title")
                    bookmarkJson.putValue(bookmark.folderId, "folderId")
                    bookmarkJson.putValue(bookmark.position, "position")
                    bookmarksJson.put(bookmarkJson)
                }
                backup.putValue(bookmarksJson, "bookmarks")
                val quickAccessJson = JsonList()
                // Quick-access entries are written with id, title and url only, in the order
                // activity.quickAccessItems holds them.
                for (entry in activity.quickAccessItems) {
                    val entryJson = JsonMap()
                    entryJson.putValue(entry.id, "id")
                    entryJson.putValue(entry.title, "title")
                    entryJson.putValue(entry.url, "url")
                    quickAccessJson.put(entryJson)
                }
                backup.putValue(quickAccessJson, "quickAccess")
                val settingsJson = JsonMap()
                settingsJson.putValue(activity.searchEngine, "searchTemplate")
                settingsJson.putValue(activity.homePageUrl, "homePageUrl")
                settingsJson.putValue(activity.newTabPageUrl, "newTabPageUrl")
                settingsJson.putFlag("desktopMode", activity.desktopMode)
                // textZoom is boxed through ValueBoxing before it is stored. Other scalar settings
                // are passed unchanged.
                settingsJson.putValue(ValueBoxing.boxInt(activity.textZoom), "textZoom")
                // The tool order is copied into a JsonList, so the array follows the activity's
                // current order. The hidden set is passed through CollectionUtils helpers first.
                settingsJson.putValue(JsonList(activity.toolActionOrder), "toolActionOrder")
                settingsJson.putValue(
                    JsonList(
                        CollectionUtils.asList(
                            CollectionUtils.sortedItems(
                                activity.hiddenToolActions,
                            ),
                        ),
                    ),
                    "hiddenToolActions",
                )
                settingsJson.putFlag("autoHideBrowserChrome", activity.agentOpen)
                // The JSON key "contentBlockingMode" differs from the field it is read from.
                // Anything that reads the backup must use the key written here.
                settingsJson.putValue(activity.performanceMode.key, "contentBlockingMode")
                settingsJson.putFlag("edgeSwipeNavigation", activity.settings.edgeSwipeNavigation)
                settingsJson.putFlag("doubleTapScrollTop", activity.settings.doubleTapScrollTop)
                settingsJson.putFlag("longPressBackClosesTab", activity.settings.longPressBackClosesTab)
                settingsJson.putFlag("longPressHomeNewTab", activity.settings.longPressHomeNewTab)
                settingsJson.putFlag("longPressTabsNewTab", activity.settings.longPressTabsNewTab)
                settingsJson.putFlag("volumeKeyPageScroll", activity.settings.volumeKeyPageScroll)
                backup.putValue(settingsJson, "settings")
                // The JSON text is kept on the activity before the picker is launched, so it
                // already exists when the launch starts.
                activity.pendingBackupJson = backup.toPrettyString(2)
                // Locale.US keeps the timestamp digits ASCII whatever the device locale is. For a
                // save at 09:05, the name ends in "-0905.khbackup", and the date is written as
                // yyyyMMdd before it.
                activity.backupExportLauncher.launch(
                    "kanhai-browser-backup-" +
                        SimpleDateFormat("yyyyMMdd-HHmm", Locale.US).format(Date()) +
                        ".khbackup",
                )
            }

            5 -> editPreferences(
                settingsDataStore(activity.settingsRepository.context),
                SetSettingSave(activity.hiddenToolActions, null, 1),
            )

            6 -> editPreferences(
                settingsDataStore(activity.settingsRepository.context),
                SettingsWriter(activity.toolActionOrder, null, 1),
            )

            7 -> editPreferences(
                settingsDataStore(activity.settingsRepository.context),
                BackupExportCoroutine(false, null, 1),
            )

            8 -> runOnConnection(
                ConnectionBlock(24),
                activity.database.browserDao().db,
                false,
                true,
            )

            9 -> return runOnConnection(
                ConnectionBlock(22),
                activity.database.browserDao().db,
                true,
                false,
            )

            10 -> {
                // Incognito tabs return before any database read happens, so no task data is
                // loaded or shown there.
                if (activity.isIncognitoTab()) {
                    activity.showIncognitoPrompt(
                        "AI 任务记录",
                        "无痕窗口不会读取或写入 AI 任务记录。",
                    )
                    return Unit
                }
                // Tasks come from case 9 run on Dispatchers.IO and are cast to
                // Collection<AgentTask>. They are then copied into a mutable ArrayList that the
                // listeners below can change.
                val tasks = withContext(Dispatchers.IO) {
                    MainActionCoroutine(activity, 9).invoke()
                } as Collection<AgentTask>
                val items = ArrayList(tasks)
                val dialog = TaskSheetDialog(activity)
                val view = activity.layoutInflater.inflate(
                    R.layout.sheet_agent_tasks,
                    null,
                )
                val summary = view.findViewById<TextView>(R.id.agent_task_summary)!!
                val list = view.findViewById<LinearLayout>(R.id.agent_task_list)!!
                val empty = view.findViewById<View>(R.id.agent_task_empty)!!
                val scroll = view.findViewById<View>(R.id.agent_task_scroll)!!
                val clear = view.findViewById<View>(R.id.agent_task_clear)!!
                // The clear listener receives the same views and the same items list, in the same
                // order that renderAgentTasks takes them, so it works on the state the sheet
                // displays.
                clear.setOnClickListener(
                    AgentTaskClearListener(empty, scroll, clear, list, summary, activity, items),
                )
                // The first render happens before setContentView and show(), so the sheet opens
                // already filled.
                renderAgentTasks(empty, scroll, clear, list, summary, activity, items)
                dialog.setContentView(view)
                dialog.setOnShowListener(ShowBottomSheetListener(dialog, 16))
                dialog.show()
            }

            11 -> editPreferences(
                settingsDataStore(activity.settingsRepository.context),
                PreferenceSaveContinuation(activity.performanceMode.key, null, 1),
            )

            12 -> {
                // The rows from ConnectionBlock(19) are cast to Iterable<TaskEntry>. Each row is
                // paired with the activity's resolved download state, so the caller gets a list of
                // (entry, state) pairs.
                val entries = runOnConnection(
                    ConnectionBlock(19),
                    activity.database.browserDao().db,
                    true,
                    false,
                ) as Iterable<TaskEntry>
                return entries.map { entry ->
                    AgentTaskItem(entry, activity.resolveDownloadState(entry))
                }
            }

            13 -> editPreferences(
                settingsDataStore(activity.settingsRepository.context),
                GestureSettingsSave(
                    activity.settings.edgeSwipeNavigation,
                    activity.settings.doubleTapScrollTop,
                    activity.settings.longPressBackClosesTab,
                    activity.settings.longPressHomeNewTab,
                    activity.settings.longPressTabsNewTab,
                    activity.settings.volumeKeyPageScroll,
                    null,
                ),
            )

            14 -> return runOnConnection(
                ListQuery(4),
                activity.database.browserDao().db,
                true,
                false,
            )

            15 -> return runOnConnection(
                LimitedListQuery(100),
                activity.database.browserDao().db,
                true,
                false,
            )

            // The home page URL is saved first because editPreferences suspends. The auto-save is
            // scheduled with a 1500 ms delay only after that write returns.
            16 -> {
                editPreferences(
                    settingsDataStore(activity.settingsRepository.context),
                    PreferenceSaveContinuation(activity.homePageUrl, null, 3),
                )
                activity.scheduleAutoSave(1500L)
            }

            17 -> {
                editPreferences(
                    settingsDataStore(activity.settingsRepository.context),
                    PreferenceSaveContinuation(activity.newTabPageUrl, null, 4),
                )
                activity.scheduleAutoSave(1500L)
            }

            18 -> editPreferences(
                settingsDataStore(activity.settingsRepository.context),
                BackupExportCoroutine(activity.agentOpen, null, 0),
            )

            19 -> editPreferences(
                settingsDataStore(activity.settingsRepository.context),
                BackupExportCoroutine(activity.desktopMode, null, 2),
            )

            else -> {
                // The quick-access items are saved first, then the view is refreshed and an
                // auto-save is scheduled, in that order.
                editPreferences(
                    settingsDataStore(activity.settingsRepository.context),
                    SettingsWriter(activity.quickAccessItems, null, 0),
                )
                activity.refreshQuickAccess()
                activity.scheduleAutoSave(1500L)
            }
        }
        // This Unit is returned by every case that does not return early.
        return Unit
    }

    companion object {

        /**
         * Redraws the task sheet from items. It removes all existing rows first, so it can be
         * called again on the same views without duplicating rows. Each row's delete listener
         * receives the same shared list and views.
         */
        @JvmStatic
        fun renderAgentTasks(
            agentTaskEmpty: View,
            agentTaskScroll: View,
            agentTaskClear: View,
            agentTaskList: LinearLayout,
            agentTaskSummary: TextView,
            activity: MainActivity,
            items: ArrayList<AgentTask>,
        ) {
            agentTaskList.removeAllViews()
            // An empty list shows the privacy note alone. With three items the summary reads "3
            // 条脱敏记录 · 仅保存在本机".
            agentTaskSummary.text = if (items.isEmpty()) {
                "执行内容已脱敏并仅保存在本机"
            } else {
                "${items.size} 条脱敏记录 · 仅保存在本机"
            }
            // Exactly one of the empty view and the scroll view is visible at a time. The clear
            // button is disabled and dimmed to 0.38 alpha while there is nothing to clear.
            agentTaskEmpty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            agentTaskScroll.visibility = if (items.isNotEmpty()) View.VISIBLE else View.GONE
            agentTaskClear.isEnabled = items.isNotEmpty()
            agentTaskClear.alpha = if (items.isEmpty()) 0.38f else 1f

            items.forEach { item ->
                val row = activity.layoutInflater.inflate(R.layout.item_agent_task, agentTaskList, false) as MaterialCardView
                val status = row.findViewById<TextView>(R.id.agent_task_status)!!
                val prompt = item.goal
                val createdAt = item.createdAt
                status.text = MainActivity.statusLabel(item.status)
                // A blank or whitespace-only goal shows a placeholder title. The accessibility
                // description below still uses the raw goal.
                row.findViewById<TextView>(R.id.agent_task_goal)!!.text =
                    prompt.ifBlank { "未命名任务" }
                // With minute resolution, a task created 90 seconds ago shows as one minute ago,
                // and anything under a minute shows as 0 minutes ago or the locale's "now" text.
                row.findViewById<TextView>(R.id.agent_task_meta)!!.text =
                    "${MainActivity.agentModeLabel(item.authorization)} · ${DateUtils.getRelativeTimeSpanString(createdAt, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS)}"
                // The description joins the status, the goal and the relative time with Chinese
                // commas. The time is computed a second time here, from a fresh
                // System.currentTimeMillis().
                row.contentDescription =
                    MainActivity.statusLabel(item.status) + "，$prompt，" +
                        DateUtils.getRelativeTimeSpanString(createdAt, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS)
                row.setOnClickListener(IndexedClickListener(5, activity, item))
                // The delete handler gets the item, the shared mutable list and every view this
                // method updates, plus mode 4.
                row.findViewById<View>(R.id.agent_task_delete)!!.setOnClickListener(
                    ItemDeleteClickListener(
                        activity,
                        item,
                        items,
                        agentTaskList,
                        agentTaskSummary,
                        agentTaskEmpty,
                        agentTaskScroll,
                        agentTaskClear,
                        4,
                    ),
                )
                // Rows are added in list order, so the sheet shows tasks in the order the query
                // returned them.
                agentTaskList.addView(row)
            }
        }
    }
}

// The other names this file uses for the classes that do the work: the database blocks
// (QueryDispatcher 19/21/22/24, BrowserDatabaseQuery 4 = live bookmarks), the download row paired
// with its state, and the agent-task sheet's clear (MultiActionClickListener mode 2) and delete
// (SettingsActionListener mode 4) listeners.
private typealias ConnectionBlock = QueryDispatcher
private typealias ListQuery = BrowserDatabaseQuery
private typealias TaskEntry = DownloadEntity
private typealias AgentTaskItem<A, B> = Pair<A, B>
private typealias AgentTaskClearListener = MultiActionClickListener
private typealias ItemDeleteClickListener = SettingsActionListener
// A task row's tap opens its details (ActionClickListener2 action 5).
private typealias IndexedClickListener = ActionClickListener2
