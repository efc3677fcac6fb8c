import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.EditText;
import unnamed.DialogShowListener;
import unnamed.DownloadDialogClickListener;
import unnamed.DownloadEntity;
import unnamed.NumberParsing;

    // A page offers a file (WebDownloadListener): the confirm dialog with the name the page suggests.
    public final void startDownload(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        showDownloadDialog(url, userAgent, URLUtil.guessFileName(url, contentDisposition, mimeType), mimeType, contentLength, null);
    }

    // Continue or retry a row of the downloads sheet: the same dialog under the row's name; the
    // row is replaced once the new download starts (DownloadTask).
    public final void onDownloadRequested(DownloadEntity row) {
        showDownloadDialog(row.url, null, row.fileName, row.mimeType, row.totalBytes, row);
    }

    // The name can be edited; the confirm button is wired on show (DialogShowListener) so a blank
    // name keeps the dialog open.
    public final void showDownloadDialog(String url, String userAgent, String fileName, String mimeType, long contentLength, DownloadEntity row) {
        EditText nameInput = new EditText(this);
        nameInput.setSingleLine(true);
        nameInput.setText(fileName);
        String host = Uri.parse(url).getHost();
        String size = contentLength > 0 ? " · " + unnamed.DownloadUtils.formatSize(contentLength) : "";
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("下载文件")
                .setMessage((host == null ? "网页下载" : host) + size)
                .setView(nameInput)
                .setPositiveButton("下载", null)
                .setNegativeButton("取消", null)
                .create();
        dialog.setOnShowListener(new DialogShowListener(dialog, nameInput, this, mimeType, row, url, userAgent, contentLength));
        dialog.show();
    }

    // The type the file's extension names; the page's own type when the extension tells nothing.
    public static String resolveMimeType(String fileName, String pageMimeType) {
        int dot = fileName.lastIndexOf('.');
        String byName = dot >= 0 ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase(Locale.ROOT)) : null;
        if (byName != null) return byName;
        return pageMimeType == null || pageMimeType.trim().isEmpty() ? "application/octet-stream" : pageMimeType;
    }

    // Opens a finished download with an app that takes its type.
    public final void openDownloadedFile(DownloadEntity row) {
        Uri uri = getDataStore().findUriByName(row.fileName);
        Long id = NumberParsing.parseNumber(row.localUri);
        if (uri == null && id != null) uri = getDataStore().findUriById(id);
        if (uri == null) {
            showToast("文件不存在，无法打开");
            return;
        }
        Intent open = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, row.mimeType).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(open);
        } catch (Throwable e) {
            showToast("没有可打开此文件的应用");
        }
    }

    // Asks before stopping a running download (DownloadDialogClickListener 0 cancels it).
    public final void confirmCancelDownload(DownloadEntity row) {
        new AlertDialog.Builder(this)
                .setTitle("取消下载？")
                .setMessage(row.fileName)
                .setPositiveButton("取消下载", new DownloadDialogClickListener(this, row, 0))
                .setNegativeButton("继续下载", null)
                .show();
    }

    // A download row's live state for the sheet (LoadScanCoroutine 7): the downloader's own job while
    // this process runs it, else the file on disk (COMPLETE); when neither is there, a failure,
    // cancel or pause the record saved keeps its state and reason instead of showing as missing.
    public final unnamed.DownloadSnapshot resolveDownloadState(DownloadEntity row) {
        unnamed.DownloadSnapshot live = getDataStore().query(row.fileName, NumberParsing.parseNumber(row.localUri));
        if (live.state == unnamed.DownloadState.MISSING) {
            for (unnamed.DownloadState kept : new unnamed.DownloadState[]{unnamed.DownloadState.FAILED, unnamed.DownloadState.CANCELLED, unnamed.DownloadState.PAUSED}) {
                if (kept.name().equals(row.state)) {
                    return new unnamed.DownloadSnapshot(kept, row.downloadedBytes, row.totalBytes, row.failureReason, row.resumeSupported);
                }
            }
        }
        return live;
    }

    // The app updater (MenuActionTask 28 "检查更新" and the settings row's last check), made on first use.
    public final kotlin.Lazy downloadHandlerLazy = kotlin.LazyKt.lazy(() -> new unnamed.AppUpdater(this, androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(this)));
