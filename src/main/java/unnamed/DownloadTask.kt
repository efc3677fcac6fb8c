/*
 * Starts a download for url and reports it to the user with a toast. In standard display mode it
 * first loads the existing names on the IO dispatcher so that the guessed file name can be made
 * unique; other modes use the empty default list. After the data store starts the job,
 * non-standard modes only dismiss the dialog. Standard mode runs DownloadCleaner on IO, saves the
 * job's state again and drops any earlier download linked from itemSource before it dismisses the
 * dialog.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.appcompat.app.AlertDialog
import android.webkit.CookieManager
import android.widget.Button
import com.kh.browser.MainActivity

class DownloadTask(
    private val activity: MainActivity,
    private val url: String,
    private val folder: String,
    private val itemSource: DownloadEntity?,
    private val cookieUrl: String,
    private val userAgent: String,
    private val dialogView: AlertDialog,
    private val startTime: Long,
    private val button: Button,
) {
    suspend operator fun invoke() {
        val activity = activity
        val defaultFile = if (activity.getDisplayMode() != BrowseMode.STANDARD) AppDefaults.EMPTY_LIST else withContext(
            Dispatchers.IO,
            DownloadActionCoroutine(activity, itemSource, null, 2),
        )
        val filename = DownloadUtils.guessFileName(url, "download")
        // When filename already appears in defaultFile, a different name comes back, and that
        // later selects the renamed-file toast instead of the plain started one.
        val fileName = DownloadUtils.uniqueFileName(filename, defaultFile)
        val mimeType = MainActivity.resolveMimeType(fileName, folder)
        val userAgentValue = userAgent
        val id: Long = try {
            activity.dataStore.startDownload(
                cookieUrl,
                fileName,
                userAgentValue,
                if (activity.isIncognitoTab()) null else CookieManager.getInstance().getCookie(cookieUrl),
            )
        } catch (e: Throwable) {
            // Re-enabling the button lets the user try again, and returning here leaves the dialog
            // open.
            button.isEnabled = true
            val message = e.message
            activity.showToast("无法开始下载：" + (message ?: "未知错误"))
            return
        }
        if (activity.getDisplayMode() != BrowseMode.STANDARD) {
            dialogView.dismiss()
            activity.showToast(
                if (activity.isIncognitoTab()) {
                    "已开始下载：$fileName"
                } else if (fileName == filename) {
                    "已开始下载：$fileName"
                } else {
                    "已自动避开同名文件：$fileName"
                },
            )
            return
        }
        withContext(
            Dispatchers.IO,
            DownloadCleaner(activity, id, cookieUrl, fileName, mimeType, startTime, itemSource, null) as suspend CoroutineScope.() -> Any?,
        )
        // Saves made before the row existed changed nothing (a fast failure): the job's state is saved again.
        activity.dataStore.tasks[id]?.let { activity.dataStore.persist(id, it) }
        if (itemSource != null) {
            // The item's link may carry a download id after one of these prefixes.
            val link = itemSource.localUri
            val number: Long? = if (link.startsWith("kh-download://")) {
                link.removePrefix("kh-download://").toLongOrNull()
            } else if (link.startsWith("download-manager://")) {
                link.removePrefix("download-manager://").toLongOrNull()
            } else {
                null
            }
            if (number != null) {
                activity.dataStore.remove(number)
            }
        }
        dialogView.dismiss()
        // Incognito tabs always get the plain started text, even when the name was changed.
        activity.showToast(
            if (activity.isIncognitoTab()) {
                "已开始下载：$fileName"
            } else if (fileName == filename) {
                "已开始下载：$fileName"
            } else {
                "已自动避开同名文件：$fileName"
            },
        )
    }
}
