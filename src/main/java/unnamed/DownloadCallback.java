/*
 * Takes the result of one download call. onResponse streams the body into a .part file beside the
 * target, counting bytes into the job and persisting through the downloader. It then checks the
 * size, renames the file onto the target and marks the job COMPLETE. Every error path, onFailure
 * included, goes through finishWithError, which picks CANCELLED or FAILED from the call's cancel
 * flag and persists once. The done message is posted to the main looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Writes one download's response to "<name>.part" and renames it when complete, keeping the job's
 * state and byte counts current and saving them through the downloader as they change.
 */
public final class DownloadCallback implements Callback {
    public final DownloadJob job;
    public final FileDownloader downloader;
    public final long id;
    public final File directory;
    public final String fileName;
    public final File target;

    public DownloadCallback(DownloadJob job, FileDownloader downloader, long id, File directory, String fileName, File target) {
        this.job = job;
        this.downloader = downloader;
        this.id = id;
        this.directory = directory;
        this.fileName = fileName;
        this.target = target;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        finishWithError(call, e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) {
        File part = new File(directory, fileName + ".part");
        try (Response r = response) {
            if (!r.isSuccessful()) {
                finishWithError(call, "HTTP " + r.code());
                return;
            }
            ResponseBody body = r.body();
            // contentLength() is -1 when the server sends no length, which matches how totalBytes
            // marks an unknown size.
            job.totalBytes = body.contentLength();
            // Resume is marked supported only when the server answers Accept-Ranges: bytes, in any
            // case.
            job.resumeSupported = "bytes".equalsIgnoreCase(r.header("Accept-Ranges"));
            // Persisted before the first byte, so the size and the resume flag are stored even if
            // the stream fails at once.
            downloader.persist(id, job);
            long saved = System.currentTimeMillis();
            // The .part file is opened without append, so any earlier content in it is replaced.
            try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    job.downloadedBytes += n;
                    // Progress goes to the database at most twice a second, not per buffer.
                    long now = System.currentTimeMillis();
                    if (now - saved >= 500) {
                        saved = now;
                        downloader.persist(id, job);
                    }
                }
            }
            // With 1000 bytes announced and 900 read, the partial file is deleted and the job
            // fails; with an unknown size (-1) this check is skipped.
            if (job.totalBytes > 0 && job.downloadedBytes != job.totalBytes) {
                part.delete();
                finishWithError(call, "下载文件不完整");
                return;
            }
            target.delete();
            // A failed rename fails the job but leaves the .part file on disk.
            if (!part.renameTo(target)) {
                finishWithError(call, "无法保存文件");
                return;
            }
            // With an unknown size, 2048 bytes read sets totalBytes to 2048, so the finished
            // record shows its real size.
            if (job.totalBytes <= 0) job.totalBytes = job.downloadedBytes;
            job.state = DownloadState.COMPLETE;
            downloader.persist(id, job);
            // The done message shows on the main thread.
            new Handler(Looper.getMainLooper()).post(new DispatchRunnable(1, downloader, job));
        } catch (Throwable e) {
            // This also catches the read error a cancelled call raises mid-stream; finishWithError
            // then sees isCanceled() and records CANCELLED.
            part.delete();
            finishWithError(call, e.getMessage());
        }
    }

    // A cancelled call (FileDownloader.remove) counts as CANCELLED, anything else as FAILED.
    private void finishWithError(Call call, String reason) {
        // A cancelled job keeps its previous reason; only failures set one.
        if (call.isCanceled()) {
            job.state = DownloadState.CANCELLED;
        } else {
            job.state = DownloadState.FAILED;
            // An exception without a message still leaves a readable reason.
            job.reason = reason != null ? reason : "未知错误";
        }
        downloader.persist(id, job);
    }
}
