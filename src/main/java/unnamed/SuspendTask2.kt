/*
 * Runs one of several coroutine bodies chosen by an integer case id, each reading up to four
 * untyped argument slots that it casts to the types it needs. Most cases do blocking work such as
 * writing a backup, signing out, editing bookmark or history records, or loading bitmaps on the IO
 * or Default dispatcher, then update MainActivity's UI, toasts and auto-save. Case 7 builds and
 * runs a case 9 instance to rasterize a Picture and save it. Each caller must put every value in
 * the slot its case reads, or a cast throws ClassCastException.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Picture
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.kh.browser.MainActivity
import com.kh.browser.data.BrowserDatabase_Impl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.concurrent.locks.ReentrantLock
import kotlin.math.sqrt
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import androidx.appcompat.app.AlertDialog as SignatureDialog
import com.google.android.material.bottomsheet.BottomSheetDialog as AccountCallback
import unnamed.BookmarkEditCallback as SignatureSheet
import unnamed.BookmarkEntity as Bookmark
import unnamed.HistoryEntity as HistoryEntry
import unnamed.ArticleContent as SavedImage

// The list holders the library sheet shares with its handlers (Kotlin's Ref.ObjectRef).
private typealias ListState = Ref.ObjectRef<Any?>

// A failed backup write, told apart from Unit (kotlin.Result.Failure is internal to the stdlib).
private class FailureResult(val exception: Throwable)

/**
 * Implements a suspend function type, so an instance can be handed to a coroutine builder as its
 * block.
 */
class SuspendTask2(
    private val caseId: Int,
    private var primary: Any?,
    private var activity: Any?,
    private var secondary: Any?,
    private var tertiary: Any?
) : suspend (CoroutineScope) -> Any? {

    // The Java launch forms: (activity, primary, secondary, tertiary, completion, caseId), and
    // case 1's (activity, secondary, tertiary, completion, caseId).
    constructor(activity: Any?, primary: Any?, secondary: Any?, tertiary: Any?, completion: Continuation<*>?, caseId: Int) :
        this(caseId, primary, activity, secondary, tertiary)
    // Leaves primary null, which suits case 1 because it reads only activity, secondary and
    // tertiary. Both secondary constructors ignore the continuation.
    constructor(activity: Any?, secondary: Any?, tertiary: Any?, completion: Continuation<*>?, caseId: Int) :
        this(caseId, null, activity, secondary, tertiary)

    // The scope is unused; every case runs through the no-argument invoke.
    override suspend fun invoke(scope: CoroutineScope): Any? = invoke()

    suspend fun invoke(): Any? {
        return when (caseId) {
            1 -> {
                val context = activity as MainActivity
                val uri = secondary as Uri
                val text = tertiary as String
                // Holds Unit on success or a FailureResult for any Throwable, including the null
                // stream below, so a failed write is reported instead of propagating.
                val runCatch = try {
                    val os = context.contentResolver.openOutputStream(uri)
                    if (os != null) {
                        os.use { o -> o.write(text.toByteArray()) }
                        Unit
                    } else {
                        error("无法写入备份文件")
                    }
                } catch (e: Throwable) { FailureResult(e) }

                // Reports success only when no failure was recorded.
                withContext(Dispatchers.Main) {
                    backupExportUpdate(context, runCatch !is FailureResult)
                }
                Unit
            }
            2 -> {
                val mainActivity = activity as MainActivity
                val clearAllowedTabs = tertiary as AccountCallback
                val accountSection = secondary as View
                val session = primary as AccountSession

                // Remote sign-out runs before local data is deleted, and it uses the session's
                // refresh token. If signOut throws, the local data and the session are both left
                // in place.
                val settings = mainActivity.authService
                val sessionId = session.refreshToken
                withContext(Dispatchers.IO) {
                    settings.signOut(sessionId)
                }
                withContext(Dispatchers.IO) {
                    deleteAccountData(mainActivity)
                }
                // Clears the session and cancels any pending auto-save job. The safe call does
                // nothing when there is no job.
                mainActivity.accountSession = null
                mainActivity.autoSaveJob?.cancel()
                mainActivity.showAccountState(accountSection, clearAllowedTabs)
                mainActivity.showToast("当前设备已退出")
                Unit
            }
            3 -> {
                val mainActivity = tertiary as MainActivity
                val dialog = activity as SignatureDialog
                val signatureSheet = primary as SignatureSheet
                val bookmark = secondary as Bookmark

                // Runs the record update off the main thread. The dialog is dismissed and the
                // callback receives the bookmark only after that write returns. Case 5 calls the
                // same helper with 1 instead of 0.
                withContext(Dispatchers.IO) { updateBookmarkRecord(mainActivity, bookmark, 0) }
                dialog.dismiss()
                signatureSheet.invoke(bookmark)
                mainActivity.showToast("书签名称已更新")
                mainActivity.scheduleAutoSave(1500L)
                Unit
            }
            4 -> {
                val mainActivity = activity as MainActivity
                val clearAllowedTabs = tertiary as TextView
                val filter = secondary as TextView
                val downloadFilter = primary as MaterialButton

                // refreshRules returns a Result. On success its value is the rule count shown in
                // the toast, and on failure a missing message falls back to a fixed text.
                val runCatch = mainActivity.getHomeStore().refreshRules()
                runCatch.onSuccess { mainActivity.showToast("过滤规则已更新：$it 条") }
                    .onFailure { mainActivity.showToast("规则更新失败：${it.message ?: "网络错误"}") }
                // Re-enables the button and restores its label whether the refresh succeeded or
                // failed.
                downloadFilter.isEnabled = true
                downloadFilter.text = "更新过滤规则"
                MainActivity.bindRulesStatus(filter, mainActivity, clearAllowedTabs)
                Unit
            }
            5 -> {
                val mainActivity = secondary as MainActivity
                val account = tertiary as Bookmark
                val newBookmarks = activity as ListState
                val listState = primary as ListState

                withContext(Dispatchers.IO) { updateBookmarkRecord(mainActivity, account, 1) }
                // Replaces the held list with a filtered copy that drops every bookmark whose id
                // matches. The element must be an Iterable.
                newBookmarks.element = (newBookmarks.element as Iterable<*>).filterNot { (it as Bookmark).id == account.id }
                // A null holder means the renderer has not been assigned yet, and this reproduces
                // the exception an unset lateinit would throw.
                val render = listState.element
                    ?: throw UninitializedPropertyAccessException("lateinit property render has not been initialized")
                (render as ListRenderer).render()

                mainActivity.showToast("书签已删除")
                mainActivity.scheduleAutoSave(1500L)
                Unit
            }
            6 -> {
                val mainActivity = activity as MainActivity
                val activity = tertiary as HistoryEntry
                val rulesStatus = secondary as ListState
                val account = primary as ListState

                // In an incognito tab the entry is removed only from the in-memory closedTabs
                // list, and nothing is deleted from storage.
                if (mainActivity.isIncognitoTab()) {
                    mainActivity.closedTabs.removeAll { it.id == activity.id }
                } else {
                    withContext(Dispatchers.IO) {
                        deleteHistoryEntry(mainActivity, activity)
                    }
                }
                // In both branches the displayed list is filtered by id before it is redrawn.
                account.element = (account.element as Iterable<*>).filterNot { (it as HistoryEntry).id == activity.id }
                val render = rulesStatus.element
                    ?: throw UninitializedPropertyAccessException("lateinit property render has not been initialized")
                (render as ListRenderer).render()
                mainActivity.showToast("已删除这条记录")
                mainActivity.scheduleAutoSave(1500L)
                Unit
            }
            7 -> {
                val mainActivity = activity as MainActivity
                val clearAllowedTabs = tertiary as WebTab
                val settingsDialog = secondary as Picture

                // Slots match case 9: primary is the Picture, secondary the context and tertiary
                // the tab title used as the file argument. runCatching also catches a failed cast
                // of the result to SavedImage.
                val result = runCatching {
                    withContext(Dispatchers.Default) {
                        SuspendTask2(9, settingsDialog, null, mainActivity, clearAllowedTabs.title).invoke() as SavedImage
                    }
                }
                result.onSuccess { article ->
                    mainActivity.showSaveSuccessDialog(article)
                }.onFailure { error ->
                    mainActivity.showToast("长截图保存失败：${error.message ?: "未知错误"}")
                }
                Unit
            }
            8 -> {
                val mainActivity = primary as MainActivity
                val clearAllowedTabs = tertiary as ListState
                val adRulesStatus = secondary as TextView
                val value = activity as ArrayList<*>

                // Yields pairs of tab id and bitmap, which are destructured below.
                val result = withContext(Dispatchers.IO) {
                    loadArticleBitmaps(value, mainActivity)
                }
                if (result.isNotEmpty()) {
                    for ((key, bitmap) in result) {
                        // Only cache bitmaps for tabs that are still open
                        if (mainActivity.tabs.any { it.id == key }) {
                            // put returns the bitmap it replaced, if any, and that bitmap is
                            // recycled.
                            mainActivity.bitmapCache.put(key, bitmap)?.recycle()
                        }
                    }
                    // The tab list is redrawn only when at least one bitmap was loaded.
                    MainActivity.refreshTabList(adRulesStatus, mainActivity, clearAllowedTabs)
                }
                Unit
            }
            9 -> {
                val context = secondary as Context
                val file = tertiary as String
                val article = primary as Picture

                // A picture with zero width or height is treated as 1 px, which avoids a division
                // by zero and an empty bitmap.
                val originalWidth = article.width.coerceAtLeast(1)
                val originalHeight = article.height.coerceAtLeast(1)
                // Limit the longest side to 16384 px and the total area to 16 million pixels
                val sideScale = minOf(1f, 16_384f / maxOf(originalWidth, originalHeight))
                // The product is computed as a Long so large pictures cannot overflow Int.
                // Example: for 1080x20000, sideScale is 16384/20000 = 0.8192 and areaRatio is
                // 16e6/21.6e6 ≈ 0.741, whose square root is ≈ 0.861.
                val areaRatio = 16_000_000.0 / (originalWidth.toLong() * originalHeight)
                // Takes the smaller factor so both limits hold, and capping the ratio at 1 means
                // the picture is never upscaled. In the example, scale is 0.8192, giving a
                // 884x16384 bitmap.
                val scale = minOf(sideScale, sqrt(areaRatio.coerceAtMost(1.0)).toFloat())
                val targetWidth = (originalWidth * scale).toInt().coerceAtLeast(1)
                val targetHeight = (originalHeight * scale).toInt().coerceAtLeast(1)
                val bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
                try {
                    Canvas(bitmap).apply {
                        // Scales the canvas by the same factor so the whole picture lands inside
                        // the reduced bitmap.
                        scale(scale, scale)
                        drawPicture(article)
                    }
                    // loadImage's return value becomes this case's result, which case 7 casts to
                    // SavedImage. The bitmap is recycled in finally even on failure, so loadImage
                    // must be done with it before it returns.
                    withContext(Dispatchers.IO) { loadImage(context, file, bitmap) }
                } finally {
                    bitmap.recycle()
                }
            }
            // Case 0 and the Room tracker branch are left out (SuspendTask2.2.kt): Room internals.
            else -> throw IllegalArgumentException("SuspendTask2 case $caseId")
        }
    }
}
