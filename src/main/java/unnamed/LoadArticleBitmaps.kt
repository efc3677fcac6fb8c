package unnamed

import android.graphics.Bitmap
import com.kh.browser.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The tab previews saved on disk, by tab id (SuspendTask2 8, the tab switcher's missing previews).
 * LoadScanCoroutine 8 reads and downsamples them; ids without a usable file are left out.
 */
@Suppress("UNCHECKED_CAST")
suspend fun loadArticleBitmaps(tabIds: ArrayList<*>, activity: MainActivity): Map<String, Bitmap> =
    (withContext(Dispatchers.IO, LoadScanCoroutine(tabIds, activity, null, 8) as suspend CoroutineScope.() -> Any?) as List<Pair<String, Bitmap>>).toMap()
