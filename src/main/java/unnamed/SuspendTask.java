/*
 * Runs one of five coroutine jobs chosen by kind, each with its own input and receiver. Kind 0
 * fetches update information. Kind 1 downloads, checks and stores the content-blocking rule list.
 * Kind 2 runs a function on the raw SQLite database behind a Room transactor. Kind 3 loads an icon
 * from memory or disk. Kind 4 attaches a lifecycle scope to its lifecycle or cancels the running
 * job. invoke asks create for a fresh task with the same kind and input, bound to the new
 * receiver, then runs invokeSuspend on that copy. Kinds 0 and 1 return failures of their work
 * wrapped in an ActivityResult instead of throwing them.
 */
package unnamed;

import kotlinx.coroutines.Job;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleCoroutineScopeImpl;
import androidx.room.Transactor;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;
import kotlinx.coroutines.CoroutineScope;

public final class SuspendTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Selects the job. It is fixed per instance and copied into every task that create builds.
     */
    public final int kind;
    public final Object input;
    /**
     * Not final, because create sets it on each new task after construction.
     */
    public Object receiver;

    /**
     * Kind 3 keeps the cache in receiver rather than in input, so only the key travels as input.
     */
    public SuspendTask(ImageCache iconCache, String key, Continuation continuation) {
        // Arity 2 matches the receiver-plus-continuation shape of invoke.
        super(2, continuation);
        this.kind = 3;
        this.receiver = iconCache;
        this.input = key;
    }

    @Override
    public final Object invoke(Object receiver, Object continuation) {
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0: {
                CoroutineScope coroutineScope = (CoroutineScope) receiver;
                return ((SuspendTask) create(coroutineScope, (Continuation) continuation)).invokeSuspend(unit);
            }
            case 1: {
                CoroutineScope coroutineScope = (CoroutineScope) receiver;
                return ((SuspendTask) create(coroutineScope, (Continuation) continuation)).invokeSuspend(unit);
            }
            case 2: {
                Transactor tabStateSource = (Transactor) receiver;
                return ((SuspendTask) create(tabStateSource, (Continuation) continuation)).invokeSuspend(unit);
            }
            case 3: {
                CoroutineScope coroutineScope = (CoroutineScope) receiver;
                return ((SuspendTask) create(coroutineScope, (Continuation) continuation)).invokeSuspend(unit);
            }
            // Kind 4 discards invokeSuspend's value and returns Unit, which is also what its body
            // returns.
            default: {
                CoroutineScope coroutineScope = (CoroutineScope) receiver;
                ((SuspendTask) create(coroutineScope, (Continuation) continuation)).invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        int kind = this.kind;
        Object input = this.input;
        switch (kind) {
            case 0: {
                SuspendTask task = new SuspendTask((AppUpdater) input, continuation, 0);
                task.receiver = receiver;
                return task;
            }
            case 1: {
                SuspendTask task = new SuspendTask((ContentBlockingRules) input, continuation, 1);
                task.receiver = receiver;
                return task;
            }
            case 2: {
                SuspendTask task = new SuspendTask(continuation, (Function1) input);
                task.receiver = receiver;
                return task;
            }
            // Kind 3 ignores the receiver argument and reuses this task's cache, so the caller's
            // scope never reaches the new task.
            case 3: {
                return new SuspendTask((ImageCache) this.receiver, (String) input, continuation);
            }
            default: {
                SuspendTask task = new SuspendTask((LifecycleCoroutineScopeImpl) input, continuation, 4);
                task.receiver = receiver;
                return task;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int kind = this.kind;
        switch (kind) {
            case 0: {
                CoroutineScope coroutineScope = (CoroutineScope) this.receiver;
                ResultChecks.throwOnFailure(result);
                Object value;
                try {
                    // Any throwable from the fetch becomes the result value, so the caller
                    // inspects the ActivityResult rather than catching.
                    value = AppUpdater.fetchUpdateInfo();
                } catch (Throwable e) {
                    value = new Result.Failure(e);
                }
                return new ActivityResult(value);
            }
            case 1: {
                CoroutineScope coroutineScope = (CoroutineScope) this.receiver;
                ResultChecks.throwOnFailure(result);
                Object value;
                ContentBlockingRules contentBlockingRules = (ContentBlockingRules) this.input;
                SharedPreferences sharedPreferences = contentBlockingRules.prefs;
                // The attempt time is stored before any network work, so it is recorded even when
                // the download later fails.
                sharedPreferences.edit().putLong("attempt_at", System.currentTimeMillis()).apply();
                try {
                    URLConnection openConnection = new URL("https://filters.example/browser/filter-lists/standard.txt").openConnection();
                    openConnection.getClass();
                    HttpURLConnection httpURLConnection = (HttpURLConnection) openConnection;
                    // Timeouts are 15 s to connect and 20 s per read. Redirects are not followed,
                    // so a 3xx reply fails the 200 check below.
                    httpURLConnection.setConnectTimeout(15000);
                    httpURLConnection.setReadTimeout(20000);
                    httpURLConnection.setInstanceFollowRedirects(false);
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setRequestProperty("Accept", "text/plain");
                    httpURLConnection.setRequestProperty("User-Agent", "ExampleClient/0.8.11");
                    int count;
                    try {
                        int responseCode = httpURLConnection.getResponseCode();
                        if (responseCode != 200) {
                            throw new IllegalArgumentException("规则服务返回 " + responseCode);
                        }
                        // A declared length above 1,048,576 bytes is rejected before reading.
                        // Exactly 1,048,576 still passes, because the bound is 1,048,577.
                        long contentLengthLong = httpURLConnection.getContentLengthLong();
                        // -1 means the length is unknown; the read loop still enforces the limit
                        if (-1L > contentLengthLong || contentLengthLong >= 1048577) {
                            throw new IllegalArgumentException("规则文件过大");
                        }
                        InputStream inputStream = httpURLConnection.getInputStream();
                        File file;
                        Charset charset;
                        String text;
                        try {
                            inputStream.getClass();
                            file = contentBlockingRules.rulesFile;
                            byte[] buffer = new byte[8192];
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            long total = 0;
                            while (true) {
                                int read = inputStream.read(buffer);
                                if (read < 0) {
                                    break;
                                }
                                long chunk = read;
                                // The byte count is checked before each write. With 1,044,480
                                // bytes held, an 8,192-byte chunk makes 1,052,672 and aborts, so a
                                // missing or wrong Content-Length cannot push the buffer past the
                                // limit.
                                if (total + chunk > 1048576) {
                                    throw new IllegalArgumentException("规则文件过大");
                                }
                                total += chunk;
                                byteArrayOutputStream.write(buffer, 0, read);
                            }
                            charset = Charsets.UTF_8;
                            text = byteArrayOutputStream.toString(charset.name());
                            text.getClass();
                        } catch (Throwable e) {
                            try {
                                throw e;
                            } finally {
                                // On failure the stream goes to closeFinally before the error is
                                // rethrown; on success it is closed after the loop.
                                CoroutineLauncher.closeFinally(inputStream, e);
                            }
                        }
                        inputStream.close();
                        FilterRules filterRules = ObjectUtils.parseRules(text);
                        // Fewer than 8 parsed rules counts as a bad download, and the stored file
                        // and in-memory rules stay as they were.
                        if (filterRules.ruleCount() < 8) {
                            throw new IllegalArgumentException("规则内容无效");
                        }
                        File parentFile = file.getParentFile();
                        if (parentFile != null) {
                            parentFile.mkdirs();
                        }
                        // The text goes to rules.pending beside the target first and is then
                        // renamed over it, so a failed write leaves the old rules file in place.
                        // If the rename fails, the file is copied and the pending copy deleted.
                        File pendingFile = new File(file.getParentFile(), "rules.pending");
                        FileOutputStream fileOutputStream = new FileOutputStream(pendingFile);
                        try {
                            FileIo.writeText(fileOutputStream, text, charset);
                        } catch (Throwable e) {
                            try {
                                throw e;
                            } finally {
                                CoroutineLauncher.closeFinally(fileOutputStream, e);
                            }
                        }
                        fileOutputStream.close();
                        if (!pendingFile.renameTo(file)) {
                            FileIo.copyFile(pendingFile, file);
                            pendingFile.delete();
                        }
                        // The in-memory rules change only after the file is stored. Then
                        // updated_at is stamped and the rule count becomes the result.
                        contentBlockingRules.rules.set(filterRules);
                        sharedPreferences.edit().putLong("updated_at", System.currentTimeMillis()).apply();
                        count = filterRules.ruleCount();
                    } catch (Throwable e) {
                        httpURLConnection.disconnect();
                        throw e;
                    }
                    httpURLConnection.disconnect();
                    value = Integer.valueOf(count);
                } catch (Throwable e) {
                    value = new Result.Failure(e);
                }
                return new ActivityResult(value);
            }
            case 2: {
                ResultChecks.throwOnFailure(result);
                Transactor tabStateSource = (Transactor) this.receiver;
                tabStateSource.getClass();
                // The casts require the transactor to be a RawConnectionAccessor whose connection
                // is a SupportSQLiteConnection. The function gets that database, and its return
                // value is the task's result.
                SupportSQLiteDatabase supportSQLiteDatabase = ((androidx.room.driver.SupportSQLiteConnection) ((androidx.room.coroutines.RawConnectionAccessor) tabStateSource).getRawConnection()).getDb();
                return ((Function1) this.input).invoke(supportSQLiteDatabase);
            }
            case 3: {
                ResultChecks.throwOnFailure(result);
                ImageCache iconCache = (ImageCache) this.receiver;
                String key = (String) this.input;
                BitmapCacheKeys bitmapCacheKeys = ImageCache.keys;
                // A first memory lookup runs without the shared lock, so cached icons come back
                // fast.
                Bitmap cachedIcon = iconCache.getMemoryIcon(key);
                if (cachedIcon != null) {
                    return cachedIcon;
                }
                Object obj = ImageCache.LOCK;
                ImageCache cache = (ImageCache) this.receiver;
                String cacheKey = (String) this.input;
                // Under ImageCache.LOCK the memory cache is checked again, so two callers that
                // miss at once decode the file only once.
                synchronized (obj) {
                    Bitmap memoryIcon = cache.getMemoryIcon(cacheKey);
                    if (memoryIcon != null) {
                        return memoryIcon;
                    }
                    File itemIconFile = cache.itemIconFile(cacheKey);
                    if (!itemIconFile.isFile()) {
                        return null;
                    }
                    Bitmap decodeIcon = ImageCache.decodeIcon(itemIconFile);
                    // An unreadable icon file is deleted, so later lookups return null without
                    // decoding it again.
                    if (decodeIcon == null) {
                        itemIconFile.delete();
                        return null;
                    }
                    // cache.lock is taken inside ImageCache.LOCK here. The decoded bitmap is
                    // stored in itemMemoryCache and returned.
                    synchronized (cache.lock) {
                        Bitmap previous = (Bitmap) cache.itemMemoryCache.put(cacheKey, decodeIcon);
                        return decodeIcon;
                    }
                }
            }
            default: {
                ResultChecks.throwOnFailure(result);
                CoroutineScope coroutineScope = (CoroutineScope) this.receiver;
                LifecycleCoroutineScopeImpl updateScope = (LifecycleCoroutineScopeImpl) this.input;
                Lifecycle lifecycleRegistry = updateScope.getLifecycle$lifecycle_runtime_ktx_release();
                // DESTROYED is the only state below INITIALIZED, so a destroyed lifecycle cancels
                // the coroutine's job instead of gaining an observer.
                if (lifecycleRegistry.getCurrentState().compareTo(Lifecycle.State.INITIALIZED) >= 0) {
                    lifecycleRegistry.addObserver(updateScope);
                } else {
                    // With no Job in the context, nothing is cancelled.
                    Job job = (Job) coroutineScope.getCoroutineContext().get(Job.Key);
                    if (job != null) {
                        job.cancel(null);
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Kind 2 stores the function to run on the database as input.
     */
    public SuspendTask(Continuation continuation, Function1 actionInvoker) {
        super(2, continuation);
        this.kind = 2;
        this.input = actionInvoker;
    }

    /**
     * The generic form create uses for kinds 0, 1 and 4, with each job's own input object.
     */
    public SuspendTask(Object obj, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.input = obj;
    }
}
