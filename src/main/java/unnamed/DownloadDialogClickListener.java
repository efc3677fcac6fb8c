/*
 * Handles the two actions of a download dialog. Both paths remove the entry's data-store record
 * when its localUri parses as a number. They then launch a DownloadActionCoroutine on the IO
 * dispatcher within the activity's lifecycle scope and show a toast. The delete path also removes
 * the file named by the entry from disk and passes 1 instead of 0 to the coroutine.
 */
package unnamed;

import kotlinx.coroutines.Dispatchers;
import android.content.DialogInterface;
import android.view.animation.PathInterpolator;

import com.kh.browser.MainActivity;

import java.io.File;

import androidx.lifecycle.LifecycleCoroutineScope;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Dialog actions for a download entry; {@code mode} 0 cancels it, any other value
 * also deletes the downloaded file.
 */
public final class DownloadDialogClickListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public final DownloadEntity entry;

    /**
     * A value of 0 selects cancellation; every other value, including negatives, selects deletion.
     */
    public final int mode;

    public DownloadDialogClickListener(MainActivity activity, DownloadEntity entry, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
        this.entry = entry;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                cancelDownload(dialog, which, activity, entry);
                return;

            default:
                deleteDownload(dialog, which, activity, entry);
                return;
        }
    }

    private void cancelDownload(DialogInterface dialog, int which,
                                MainActivity activity, DownloadEntity entry) {
        PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
        // A localUri that does not parse as a number leaves the data store untouched, and the rest
        // of the method still runs.
        Number number = NumberParsing.parseNumber(entry.localUri());
        if (number != null) {
            activity.getDataStore().remove(number.longValue());
        }
        LifecycleCoroutineScope updateScope = LifecycleScopes.scopeOf(activity);
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        // The coroutine is launched without being awaited, so the toast below appears before the
        // background work finishes.
        CoroutineLauncher.launch(updateScope, Dispatchers.getIO(), new DownloadActionCoroutine(activity, entry, null, 0), 2);
        activity.showToast("下载已取消");
    }

    private void deleteDownload(DialogInterface dialog, int which,
                                MainActivity activity, DownloadEntity entry) {
        PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
        activity.getClass();
        Number number = NumberParsing.parseNumber(entry.localUri());
        if (number != null) {
            activity.getDataStore().remove(number.longValue());
        }
        // The file is looked up through the same data-store object by entry.fileName. It is
        // deleted only when getFile returns non-null, and the boolean result of delete is not
        // checked.
        FileDownloader fileDownloader = activity.getDataStore();
        String localPath = entry.fileName;
        fileDownloader.getClass();
        localPath.getClass();
        File file = fileDownloader.getFile(localPath);
        if (file != null) {
            file.delete();
        }
        LifecycleCoroutineScope updateScope = LifecycleScopes.scopeOf(activity);
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        CoroutineLauncher.launch(updateScope, Dispatchers.getIO(), new DownloadActionCoroutine(activity, entry, null, 1), 2);
        activity.showToast("文件和下载记录已删除");
    }
}
