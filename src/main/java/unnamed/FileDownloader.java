/*
 * Downloads files over HTTP into the app's external Downloads directory and tracks each download
 * in memory by a numeric id. startDownload builds a request and registers a DownloadJob in tasks.
 * It then persists a RUNNING snapshot through the store function and hands the call to a
 * DownloadCallback, which gets the job, this downloader and the output file. query reads the
 * in-memory job and, when none is usable, falls back to a same-named file on disk. The URI
 * lookups, isInProgress and remove all work from the same tasks map and directory.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.jvm.functions.Function2;
import kotlin.text.Regex;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class FileDownloader {

    /**
     * Receives (id, snapshot) pairs from persist; any exception it throws is swallowed there.
     */
    public final Function2 store;

    public final Context context;
    public final OkHttpClient httpClient;
    /**
     * Jobs keyed by download id. Entries leave only through remove, so finished jobs stay
     * queryable.
     */
    public final ConcurrentHashMap<Long, DownloadJob> tasks = new ConcurrentHashMap<>();
    /**
     * Seeded with the construction time in milliseconds and incremented before each use, so the
     * first id is that time plus one and ids never repeat within one instance.
     */
    public final AtomicLong idGenerator = new AtomicLong(System.currentTimeMillis());

    /**
     * Keeps the application context rather than the one passed in. The client follows redirects,
     * retries failed connections, and caps a whole call at six minutes on top of the 30-second
     * connect and five-minute read limits.
     */
    public FileDownloader(Context context, Function2 store) {
        this.store = store;
        this.context = context.getApplicationContext();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.followRedirects(true);
        builder.retryOnConnectionFailure(true);
        builder.connectTimeout(30L, TimeUnit.SECONDS);
        builder.readTimeout(5L, TimeUnit.MINUTES);
        builder.callTimeout(6L, TimeUnit.MINUTES);
        this.httpClient = builder.build();
    }

    /**
     * Returns the new id, or 0 when no download directory is available; real ids start above the
     * construction time, so 0 never collides with one.
     */
    public long startDownload(String url, String fileName, String userAgent, String cookies) {
        // 保存目录
        File directory = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (directory != null) {
            directory.mkdirs();
        }
        if (directory == null) {
            Errors.fail("下载目录不可用");
            return 0L;
        }

        Regex pattern = DownloadUtils.PATTERN;
        String safeName = DownloadUtils.fileNameFor(fileName, "download");
        File outputFile = new File(directory, safeName);
        long id = idGenerator.incrementAndGet();
        DownloadJob job = new DownloadJob(safeName, outputFile);
        tasks.put(id, job);

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        // A null or blank user agent falls back to a fixed default, and cookies are sent only when
        // non-blank.
        builder.header("User-Agent", userAgent == null || TextHelpers.isBlank(userAgent) ? "KanhaiBrowser/Android" : userAgent);
        builder.header("Accept", "*/*");
        if (cookies != null && !TextHelpers.isBlank(cookies)) builder.header("Cookie", cookies);
        // The Referer is the URL's scheme, "://", host and a trailing slash, so path and query are
        // dropped; it is skipped for a blank host, and any parse failure leaves it off.
        try {
            Uri parsed = Uri.parse(url);
            String origin = parsed.getScheme() + "://" + parsed.getHost();
            String host = parsed.getHost();
            if (host != null && !TextHelpers.isBlank(host)) {
                builder.header("Referer", origin + "/");
            }
        } catch (Throwable ignored) {
        }

        Call call = httpClient.newCall(builder.build());
        // The call and the RUNNING state are stored and persisted before enqueue, so the stored
        // snapshot and query see RUNNING before the callback can touch the job.
        job.call = call;
        job.state = DownloadState.RUNNING;
        persist(id, job);

        call.enqueue(new DownloadCallback(job, this, id, directory, safeName, outputFile));
        return id;
    }

    /**
     * Looks up by id first, then by a file name derived from url. A null id, an unknown id and an
     * unusable job all fall through to the file check.
     */
    public DownloadSnapshot query(String url, Long id) {
        if (id != null) {
            DownloadJob job = tasks.get(id);
            DownloadSnapshot snapshot;
            if (job == null) {
                snapshot = new DownloadSnapshot(DownloadState.MISSING, 0L, 0L, null, 30);
            } else if (job.state == DownloadState.COMPLETE
                    && (!job.target.exists() || job.target.length() <= 0)) {
                snapshot = new DownloadSnapshot(DownloadState.MISSING, 0L, 0L, null, 30);
            } else {
                snapshot = new DownloadSnapshot(job.state, job.downloadedBytes, job.totalBytes,
                        job.reason, job.resumeSupported);
            }
            if (snapshot.state != DownloadState.MISSING) return snapshot;
        }
        // 无活动任务时：以可用的同名文件回填为已完成。
        File file = getFile(url);
        if (file != null && file.isFile() && file.length() > 0) {
            return new DownloadSnapshot(DownloadState.COMPLETE, file.length(), file.length(), null, 24);
        }
        return new DownloadSnapshot(DownloadState.MISSING, 0L, 0L, null, 30);
    }

    /**
     * Writes the job's current fields through store; failures are dropped, so callers never see an
     * exception from the store.
     */
    public void persist(long id, DownloadJob job) {
        try {
            store.invoke(id, new DownloadSnapshot(job.state, job.downloadedBytes, job.totalBytes,
                    job.reason, job.resumeSupported));
        } catch (Throwable ignored) {
        }
    }

    /**
     * Maps a name through DownloadUtils.fileNameFor into the Downloads directory. It returns null
     * only when that directory is unavailable, and the file need not exist.
     */
    public File getFile(String url) {
        File directory = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (directory != null) {
            directory.mkdirs();
        }
        if (directory == null) return null;
        Regex pattern = DownloadUtils.PATTERN;
        String safeName = DownloadUtils.fileNameFor(url, "download");
        return new File(directory, safeName);
    }

    public boolean exists(String url) {
        File file = getFile(url);
        return file != null && file.exists();
    }

    /**
     * Gives a content URI only for a non-empty regular file, using the FileProvider authority
     * packageName + ".files", which has to match the declared provider.
     */
    public Uri findUriByName(String url) {
        File file = getFile(url);
        if (file == null || !file.isFile() || file.length() <= 0) return null;
        return FileProvider.getUriForFile(context, context.getPackageName() + ".files", file);
    }

    /**
     * Only COMPLETE jobs resolve, and their stored file name is passed through getFile again.
     */
    public Uri findUriById(long id) {
        DownloadJob job = tasks.get(id);
        if (job == null || job.state != DownloadState.COMPLETE) return null;
        return findUriByName(job.fileName);
    }

    /**
     * True only while the job is RUNNING and its call exists and is not cancelled.
     */
    public boolean isInProgress(long id) {
        DownloadJob job = tasks.get(id);
        return job != null && job.call != null && !job.call.isCanceled() && job.state == DownloadState.RUNNING;
    }

    /**
     * Removes the job from the map first, then cancels its call and deletes both the target and a
     * sibling named fileName + ".part". An unknown id does nothing.
     */
    public void remove(long id) {
        DownloadJob job = tasks.remove(id);
        if (job == null) return;
        if (job.call != null) job.call.cancel();
        job.target.delete();
        new File(job.target.getParentFile(), job.fileName + ".part").delete();
    }
}
