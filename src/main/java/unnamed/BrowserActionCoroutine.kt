/*
 * Runs one of seven browser actions as a hand-written coroutine state machine. The mode picks the
 * action, the action suspends on a page script or a database call, and step resumes it. Modes 0,
 * 2, 4 and 6 end in UI work: a reader-view sheet built from the current page, the paged tool menu,
 * the tool-order sheet, and a bookmark toast. Modes 1, 3 and 5 return a Boolean. Modes 2, 4 and 6
 * launch them through CoroutineLauncher.runIn on the background dispatcher and resume with that
 * answer. Mode and the state field together decide where each step call continues.
 */
package unnamed

import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.Objects
import java.util.UUID
import com.google.android.material.bottomsheet.BottomSheetDialog as AccountCallback
import kotlin.coroutines.Continuation
import unnamed.ArticleData as ReaderContent
import unnamed.BookmarkEntity as Bookmark
import unnamed.ResultChecks as ViewAndCoroutineUtils

/**
 * Each instance serves one run with a fixed mode. Modes 0, 1, 3 and 5 dereference tab with !!, so
 * they must be built with a non-null tab.
 */
class BrowserActionCoroutine(
    val activity: com.kh.browser.MainActivity,
    var tab: WebTab?,
    completion: Continuation<*>?,
    val mode: Int
) : SuspendingBlock(2, completion), Function2<Any?, Any?, Any?> {
    // Resume point of the coroutine state machine.
    var state = 0

    /**
     * Used for modes 2 and 4, which read the current tab themselves and store it into tab before
     * suspending.
     */
    constructor(activity: com.kh.browser.MainActivity, completion: Continuation<*>?, mode: Int) :
        this(activity, null, completion, mode)

    /**
     * Builds a fresh instance for the same activity and mode, bound to the given completion; value
     * is ignored. Modes 2 and 4 start without a tab, and any mode above 5 becomes 6.
     */
    override fun create(completion: Continuation<*>, value: Any?): Continuation<*> = when (mode) {
        0 -> BrowserActionCoroutine(activity, tab, completion, 0)
        1 -> BrowserActionCoroutine(activity, tab, completion, 1)
        2 -> BrowserActionCoroutine(activity, completion, 2)
        3 -> BrowserActionCoroutine(activity, tab, completion, 3)
        4 -> BrowserActionCoroutine(activity, completion, 4)
        5 -> BrowserActionCoroutine(activity, tab, completion, 5)
        else -> BrowserActionCoroutine(activity, tab, completion, 6)
    }

    /**
     * Entry point when launched with a receiver and a continuation. p2 becomes the completion of a
     * new instance, p1 is dropped, and the first step runs with a Unit result, so state 0 is
     * taken.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p2 as Continuation<*>, p1) as BrowserActionCoroutine).step(UnitResult.INSTANCE)

    // A failed resume throws here, so the steps below only see values.
    override fun invokeSuspend(result: Result<Any?>): Any? = step(result.getOrThrow())

    /**
     * Continues the branch for mode at the point recorded in state. State 0 does the first part,
     * and state 1 (or 2 and 3 in mode 5) takes the value of the suspended call. Returns
     * COROUTINE_SUSPENDED to pause, a Boolean from modes 1, 3 and 5, and Unit otherwise.
     */
    override fun step(result: Any?): Any? {
        val coroutineSuspended = SuspendSignal.COROUTINE_SUSPENDED
        when (mode) {
            0 -> {
                val j = tab!!
                // State 1 means the page script already delivered its value, so the result is
                // taken as the extracted article or null.
                val cu = if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ViewAndCoroutineUtils.throwOnFailure(result)
                    result as ReaderContent?
                } else {
                    ViewAndCoroutineUtils.throwOnFailure(result)
                    val interpolator = com.kh.browser.MainActivity.EMPHASIZED_INTERPOLATOR
                    val view = activity.createWebView(j)
                    // State is set before the script starts, so a callback that arrives later
                    // resumes in the branch above.
                    state = 1
                    // Wraps the intercepted continuation for ScriptCallback to complete. result()
                    // yields the value if it is already there and otherwise reports suspension.
                    val ui1 = CancellableResult(1, ObjectUtils.intercepted(this))
                    ui1.initCancellability()
                    // The script takes the first of article, main, role=main or body and clones
                    // it. From the clone it strips scripts, frames, navigation, forms and hidden
                    // nodes, plus on*, style and data- attributes, then returns JSON. It reports
                    // failure when no root exists or the cleaned text is under 80 characters. HTML
                    // over 200000 characters is replaced by the first 20000 characters of plain
                    // text in one paragraph, and the title is cut to 200 characters.
                    view.evaluateJavascript(
                        """
        (function() {
          function textOf(node) {
            return (node && (node.innerText || node.textContent) || '').replace(/\s+/g, ' ').trim();
          }
          function cleanClone(root) {
            var clone = root.cloneNode(true);
            clone.querySelectorAll('script,style,noscript,iframe,nav,aside,footer,form,button,svg,canvas,[aria-hidden="true"]').forEach(function(n){ n.remove(); });
            clone.querySelectorAll('*').forEach(function(n) {
              Array.from(n.attributes).forEach(function(attr) {
                var name = attr.name.toLowerCase();
                if (name.indexOf('on') === 0 || name === 'style' || name.indexOf('data-') === 0) n.removeAttribute(attr.name);
              });
            });
            return clone;
          }
          var article = document.querySelector('article') ||
            document.querySelector('main') ||
            document.querySelector('[role="main"]') ||
            document.body;
          if (!article) return JSON.stringify({ ok: false, error: 'empty' });
          var title = textOf(document.querySelector('h1')) || document.title || '';
          var clone = cleanClone(article);
          var html = clone.innerHTML || '';
          var plain = textOf(clone);
          if (plain.length < 80) return JSON.stringify({ ok: false, error: 'too-short' });
          if (html.length > 200000) html = '<p>' + plain.slice(0, 20000) + '</p>';
          return JSON.stringify({
            ok: true,
            title: title.slice(0, 200),
            contentHtml: html,
            url: location.href || ''
          });
        })();
    """,
                        ScriptCallback(ui1, 0)
                    )
                    ui1.result().also { if (it == coroutineSuspended) return coroutineSuspended } as ReaderContent?
                }
                // A null article, for example after a too-short page, only shows a toast saying no
                // readable body text was found, then ends the action.
                if (cu == null) {
                    val interpolator = com.kh.browser.MainActivity.EMPHASIZED_INTERPOLATOR
                    activity.showToast("这一页没有识别到适合阅读的正文")
                    return UnitResult.INSTANCE
                }
                // Masking uiMode with 48 keeps the night-mode bits, and 32 means night mode is on,
                // so toReaderHtml gets the dark flag.
                val z = (activity.resources.configuration.uiMode and 48) == 32
                val dialog = AccountCallback(activity)
                val group: ViewGroup = FrameLayout(activity)
                val view = WebView(activity)
                val interpolator = com.kh.browser.MainActivity.EMPHASIZED_INTERPOLATOR
                view.setBackgroundColor(activity.resolveThemeColor(com.kh.browser.R.attr.khSurfaceElevated))
                // The reader view shows only the cleaned markup, so scripts, DOM storage and file
                // access stay off. Pinch zoom is allowed without on-screen buttons.
                view.settings.javaScriptEnabled = false
                view.settings.domStorageEnabled = false
                view.settings.allowFileAccess = false
                view.settings.builtInZoomControls = true
                view.settings.displayZoomControls = false
                view.settings.textZoom = activity.textZoom
                // The height is 78% of the screen; for example, a 2400 px tall display gives 1872
                // px.
                view.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (view.resources.displayMetrics.heightPixels * 0.78f).toInt()
                )
                // Using the tab URL as the base lets relative links and images in the extracted
                // HTML resolve against the original page.
                view.loadDataWithBaseURL(j.url, UrlUtils.toReaderHtml(cu, z), "text/html", "utf-8", null)
                group.addView(view)
                dialog.setContentView(group)
                dialog.setOnShowListener(ShowBottomSheetListener(dialog, 15))
                dialog.setOnDismissListener(DismissAction(1, view))
                dialog.show()
            }
            1 -> {
                val current = if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ViewAndCoroutineUtils.throwOnFailure(result)
                    result
                } else {
                    ViewAndCoroutineUtils.throwOnFailure(result)
                    val interpolator = com.kh.browser.MainActivity.EMPHASIZED_INTERPOLATOR
                    val q = activity.database.syncManager()
                    val b = tab!!.url
                    state = 1
                    // Queries the sync manager with the tab URL. A value returned without
                    // suspending goes straight to the null check below.
                    q.dispatchOn(b, this).also { if (it == coroutineSuspended) return coroutineSuspended }
                }
                // True when the query for the tab URL produced a non-null record.
                return current != null
            }
            2 -> {
                val j: WebTab
                // On resume, the tab comes back from the field because locals do not survive a
                // suspension; that is why tab is assigned before runIn.
                val booleanValue = if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    j = tab!!
                    ViewAndCoroutineUtils.throwOnFailure(result)
                    result as Boolean
                } else {
                    ViewAndCoroutineUtils.throwOnFailure(result)
                    val interpolator = com.kh.browser.MainActivity.EMPHASIZED_INTERPOLATOR
                    j = activity.currentTab ?: return UnitResult.INSTANCE
                    // The native home page and incognito tabs skip the query and build the menu
                    // with false.
                    if (j.isNativeHome || activity.isIncognitoTab) false else {
                        val a1 = CoroutineDispatchers.defaultDispatcher
                        val e = BackgroundDispatcher.INSTANCE
                        // A child mode-1 coroutine runs the query on the background dispatcher.
                        // This instance is its continuation and resumes in state 1 with its
                        // Boolean.
                        val lh = BrowserActionCoroutine(activity, j, null, 1)
                        tab = j
                        state = 1
                        CoroutineLauncher.runIn(e, lh, this)
                            .also { if (it == coroutineSuspended) return coroutineSuspended } as Boolean
                    }
                }
                val dialog = AccountCallback(activity)
                val view = activity.layoutInflater.inflate(com.kh.browser.R.layout.sheet_browser_menu, null)
                val interpolator = com.kh.browser.MainActivity.EMPHASIZED_INTERPOLATOR
                // The query result shapes buildMenuItems. The full list also goes to the pager
                // listener next to the filtered items.
                val list = activity.buildMenuItems(j, booleanValue)
                // Native home pages keep only items whose pageKinds include HOME; all other pages
                // need WEB.
                val xd1 = if (j.isNativeHome) PageKind.HOME else PageKind.WEB
                // Items follow the tool order. Keys listed in hiddenToolActions
                // are dropped, and so are keys with no matching item. If two items share a key,
                // the later one wins.
                val byId = list.associateBy { it.key }
                val ids = com.kh.browser.MainActivity.filterToolbarActions(activity.toolActionOrder)
                val q0 = activity.hiddenToolActions
                val filtered = ids.filterNot { it in q0 }
                val items = filtered.mapNotNull { byId[it] }
                // Items that survive the order and hidden filters must also match the page kind
                // and report isVisible.
                val items1 = items.filter { xd1 in it.pageKinds && it.isVisible() }
                val view1 = view.findViewById<RecyclerView>(com.kh.browser.R.id.menu_pager)
                val view2 = view.findViewById<TextView>(com.kh.browser.R.id.menu_page_indicator)
                dialog.setContentView(view)
                // The listener gets the dialog, page indicator, pager, filtered items and full
                // list, and works with them once the sheet is shown.
                dialog.setOnShowListener(MenuPagerShowListener(dialog, view2, view1, activity, items1, list))
                dialog.show()
            }
            3 -> {
                val current = if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ViewAndCoroutineUtils.throwOnFailure(result)
                    result
                } else {
                    ViewAndCoroutineUtils.throwOnFailure(result)
                    val interpolator = com.kh.browser.MainActivity.EMPHASIZED_INTERPOLATOR
                    val q = activity.database.syncManager()
                    val b = tab!!.url
                    state = 1
                    q.dispatchOn(b, this).also { if (it == coroutineSuspended) return coroutineSuspended }
                }
                return current != null
            }
            4 -> {
                val j: WebTab
                val flag = if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    j = tab!!
                    ViewAndCoroutineUtils.throwOnFailure(result)
                    result as Boolean
                } else {
                    ViewAndCoroutineUtils.throwOnFailure(result)
                    val interpolator = com.kh.browser.MainActivity.EMPHASIZED_INTERPOLATOR
                    j = activity.currentTab ?: return UnitResult.INSTANCE
                    // Unlike mode 2, incognito tabs are not short-circuited here; only the native
                    // home page skips the mode-3 query.
                    if (j.isNativeHome) false else {
                        val a1 = CoroutineDispatchers.defaultDispatcher
                        val e = BackgroundDispatcher.INSTANCE
                        val lh = BrowserActionCoroutine(activity, j, null, 3)
                        tab = j
                        state = 1
                        CoroutineLauncher.runIn(e, lh, this)
                            .also { if (it == coroutineSuspended) return coroutineSuspended } as Boolean
                    }
                }
                val interpolator = com.kh.browser.MainActivity.EMPHASIZED_INTERPOLATOR
                // The tool-order sheet gets the full item list, unfiltered by hidden keys or page
                // kind.
                activity.showToolOrderSheet(activity.buildMenuItems(j, flag))
            }
            5 -> {
                // Toggles the bookmark; returns true when an existing bookmark was removed.
                val j = tab!!
                // States 2 and 3 are the resumes after the new-bookmark path and the
                // existing-bookmark path; they return false and true, the same as the value at the
                // end when neither call suspended.
                val vc1 = if (state != 0) {
                    if (state != 1) {
                        if (state != 2) {
                            if (state == 3) {
                                ViewAndCoroutineUtils.throwOnFailure(result)
                            } else {
                                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                            }
                            return true
                        }
                        ViewAndCoroutineUtils.throwOnFailure(result)
                        return false
                    }
                    ViewAndCoroutineUtils.throwOnFailure(result)
                    result as Bookmark?
                } else {
                    ViewAndCoroutineUtils.throwOnFailure(result)
                    val interpolator = com.kh.browser.MainActivity.EMPHASIZED_INTERPOLATOR
                    val q = activity.database.syncManager()
                    val b = j.url
                    state = 1
                    // The query result is cast to a bookmark, null when none exists for the URL.
                    q.dispatchOn(b, this).also { if (it == coroutineSuspended) return coroutineSuspended } as Bookmark?
                }
                if (vc1 == null) {
                    val interpolator = com.kh.browser.MainActivity.EMPHASIZED_INTERPOLATOR
                    val q = activity.database.syncManager()
                    // A new bookmark gets a random UUID string as its id, the tab URL, and the
                    // title from tabTitle.
                    val vc2 = Bookmark(
                        Objects.requireNonNull(UUID.randomUUID().toString()) as String,
                        j.url,
                        com.kh.browser.MainActivity.tabTitle(j),
                        null,
                        0,
                        120
                    )
                    // State 2 marks the insert path, so a resume returns false.
                    state = 2
                    if (q.submitTicket(vc2, this) == coroutineSuspended) return coroutineSuspended
                } else {
                    val interpolator = com.kh.browser.MainActivity.EMPHASIZED_INTERPOLATOR
                    val q = activity.database.syncManager()
                    val a1 = vc1.id
                    // State 3 marks the path for an existing bookmark, whose id goes to
                    // postTimedEvent, so a resume returns true.
                    state = 3
                    if (SyncManager.postTimedEvent(q, a1, this) == coroutineSuspended) return coroutineSuspended
                }
                // Reached only when the call above finished without suspending; true again means a
                // bookmark already existed.
                return vc1 != null
            }
            else -> {
                val wasBookmarked = if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ViewAndCoroutineUtils.throwOnFailure(result)
                    result as Boolean
                } else {
                    ViewAndCoroutineUtils.throwOnFailure(result)
                    val a1 = CoroutineDispatchers.defaultDispatcher
                    val e = BackgroundDispatcher.INSTANCE
                    // The toggle runs as a child mode-5 coroutine on the background dispatcher,
                    // and this instance resumes with its Boolean.
                    val lh = BrowserActionCoroutine(activity, tab, null, 5)
                    state = 1
                    CoroutineLauncher.runIn(e, lh, this)
                        .also { if (it == coroutineSuspended) return coroutineSuspended } as Boolean
                }
                // True from mode 5 means a bookmark already existed, so the toast says it was
                // unfavorited; false says it was added to bookmarks.
                val message = if (wasBookmarked) "已取消收藏" else "已加入书签"
                val interpolator = com.kh.browser.MainActivity.EMPHASIZED_INTERPOLATOR
                activity.showToast(message)
                // An auto-save is scheduled after every toggle, with an argument of 1500L.
                activity.scheduleAutoSave(1500L)
            }
        }
        // Modes 0, 2, 4 and 6 fall through to here and finish with Unit.
        return UnitResult.INSTANCE
    }
}
