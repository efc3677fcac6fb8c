package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import com.kh.browser.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.resume

/**
 * Save page (MenuActionTask 4 -> showSavePageSheet): kind 0 keeps the page as an offline
 * archive (.mht, WebView.saveWebArchive), kind 1 as a long screenshot (PNG, written by
 * ImageLoadingCoroutine 2). Both land in "Saved pages" and end in showSaveSuccessDialog.
 */
class SavePageJob(
    private val activity: MainActivity,
    private val tab: WebTab,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        val webView = tab.webView
        if (webView == null || tab.isNativeHome) {
            activity.showToast("当前页面无法保存")
            return Unit
        }
        val title = tab.title?.takeUnless { it.isBlank() } ?: (tab.url ?: "网页")
        try {
            val saved = if (kind == 0) {
                val file = withContext(Dispatchers.IO) { AppUtils.createSavedPageFile(activity, title, "mht") }!!
                // The engine calls back with the written path, or null when it could not save.
                val path = suspendCancellableCoroutine<String?> { continuation ->
                    webView.saveWebArchive(file.absolutePath, false) { continuation.resume(it) }
                }
                val written = path?.let { File(it) }
                if (written == null || !written.isFile || written.length() <= 0L) throw IllegalStateException("网页离线保存失败")
                AppUtils.createFileUri(activity, written, "multipart/related")
            } else {
                // The whole page height at the view's width, capped at 10000 px so the bitmap stays in memory.
                val width = webView.width.coerceAtLeast(1)
                val contentHeight = (webView.contentHeight * webView.scale).toInt()
                val height = contentHeight.coerceIn(webView.height.coerceAtLeast(1), 10000)
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                webView.draw(Canvas(bitmap))
                @Suppress("UNCHECKED_CAST")
                withContext(Dispatchers.IO, ImageLoadingCoroutine(activity, title, bitmap, null) as suspend CoroutineScope.() -> Any?) as ArticleContent
            }
            activity.showSaveSuccessDialog(saved)
        } catch (e: Exception) {
            activity.showToast((if (kind == 0) "离线网页保存失败：" else "长截图保存失败：") + (e.message ?: "未知错误"))
        }
        return Unit
    }
}
