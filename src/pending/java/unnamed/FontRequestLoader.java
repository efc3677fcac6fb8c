/*
 * Loads typefaces from a font provider and caches up to 16 of them in an LRU cache keyed by query
 * ids and style. getFontSync does the fetch, the status check and the typeface build on the
 * calling thread. requestFontAsync runs the load on a one-thread pool and merges concurrent
 * requests for the same key into one load, keeping the waiting callbacks in pendingRequests under
 * LOCK. requestFont serves a single query from the cache, synchronously, or by waiting a bounded
 * time for the pool. Results reach callers through the MultiHolder, whose callback executor runs
 * the delivery.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Trace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class FontRequestLoader {
    public static final TypefaceLruCache typefaceCache = new TypefaceLruCache(16);
    public static final ThreadPoolExecutor fontExecutor;
    public static final Object LOCK;
    public static final RequestMap pendingRequests;

    static {
        // With zero core threads and an unbounded deque, the pool never grows past one thread, so
        // font loads run one at a time in submission order. That thread exits after 10000 ms idle.
        FontWorkerFactory factory = new FontWorkerFactory();
        LinkedBlockingDeque<Runnable> deque = new LinkedBlockingDeque<>();
        TimeUnit unit = TimeUnit.MILLISECONDS;
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 10000L, unit, deque, factory);
        executor.allowCoreThreadTimeOut(true);
        fontExecutor = executor;
        LOCK = new Object();
        pendingRequests = new RequestMap(0);
    }

    /**
     * Joins each query id with the style, separated by semicolons: ids a and b with style 1 give
     * a-1;b-1, and an empty list gives an empty string. Order matters, so the same queries in
     * another order use a separate cache entry.
     */
    public static String buildCacheKey(int style, List context) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < context.size(); i++) {
            sb.append(((FontQuery) context.get(i)).id);
            sb.append("-");
            sb.append(style);
            if (i < context.size() - 1) {
                sb.append(";");
            }
        }
        return sb.toString();
    }

    public static TypefaceResult getFontSync(String id, Context context, List list, int i) {
        TypefaceLruCache cache = typefaceCache;
        TraceUtil.begin("getFontSync");
        try {
            // Every caller shown here passes the key from buildCacheKey as id. A hit returns at
            // once without contacting the provider.
            Typeface typeface = (Typeface) cache.get(id);
            if (typeface != null) {
                return new TypefaceResult(typeface);
            }
            FontFamilyResult2 fontFamilyResult2;
            try {
                fontFamilyResult2 = FontProvider.fetchFonts(context, list);
            } catch (PackageManager.NameNotFoundException e) {
                // A provider package that cannot be found is reported as code -1.
                return new TypefaceResult(-1);
            }
            List fonts = (List) fontFamilyResult2.fonts;
            int returnCode = fontFamilyResult2.statusCode;
            int resultCode;
            // A negative result code of a font entry counts as a generic failure (-3)
            resolved: {
                failed: {
                    // Status 0 needs at least one family in fonts. If that first family has no
                    // entries the code is 1, status 1 gives -2, and any other status gives -3.
                    // With entries, the first nonzero entry code decides: [0, 2] returns 2 and [0,
                    // -1] returns -3, while all zeros go on to build the typeface. Only the first
                    // family's entries are checked.
                    if (returnCode == 0) {
                        FontEntry[] entries = (FontEntry[]) fonts.get(0);
                        if (entries != null && entries.length != 0) {
                            for (FontEntry entry : entries) {
                                resultCode = entry.resultCode;
                                if (resultCode != 0) {
                                    if (resultCode < 0) {
                                        break failed;
                                    }
                                    break resolved;
                                }
                            }
                            resultCode = 0;
                            break resolved;
                        }
                        resultCode = 1;
                        break resolved;
                    }
                    if (returnCode == 1) {
                        resultCode = -2;
                        break resolved;
                    }
                }
                resultCode = -3;
            }
            if (resultCode != 0) {
                return new TypefaceResult(resultCode);
            }
            Typeface typeface3;
            // Several families go through the fallback builder inside their own trace section; a
            // single family is built directly from its entries.
            if (fonts.size() > 1) {
                TypefaceHelperImpl impl = TypefaceHelper.impl;
                TraceUtil.begin("TypefaceCompat.createFromFontInfoWithFallback");
                try {
                    typeface3 = TypefaceHelper.impl.createWithFallback(context, fonts, i);
                } finally {
                    Trace.endSection();
                }
            } else {
                typeface3 = TypefaceHelper.createFromFontInfo(context, (FontEntry[]) fonts.get(0), i);
            }
            // Only a successful typeface is cached. A null build is reported as -3, and the next
            // call asks the provider again.
            if (typeface3 != null) {
                cache.put(id, typeface3);
                return new TypefaceResult(typeface3);
            }
            return new TypefaceResult(-3);
        } finally {
            Trace.endSection();
        }
    }

    public static Typeface requestFontAsync(Context context, List list, int i, MultiHolder fontHandler) {
        // A cache hit is both returned and delivered through the handler's executor.
        String cacheKey = buildCacheKey(i, list);
        Typeface typeface = (Typeface) typefaceCache.get(cacheKey);
        if (typeface != null) {
            CallbackExecutor callbackExecutor = (CallbackExecutor) fontHandler.secondary;
            DecorViewWrapper holder = (DecorViewWrapper) fontHandler.primary;
            callbackExecutor.execute(new CallbackRunnable(holder, typeface, 2, false));
            return typeface;
        }
        FontCallback callback = new FontCallback(0, fontHandler);
        // Under LOCK, only the first request for a key creates its callback list and starts a
        // load. Later ones append their callback and return null, so one fetch serves all of them.
        synchronized (LOCK) {
            RequestMap requests = pendingRequests;
            ArrayList arrayList2 = (ArrayList) requests.get(cacheKey);
            if (arrayList2 != null) {
                arrayList2.add(callback);
                return null;
            }
            ArrayList arrayList3 = new ArrayList<>();
            arrayList3.add(callback);
            requests.put(cacheKey, arrayList3);
        }
        FontLoadTask task = new FontLoadTask(cacheKey, context, list, i, 1);
        Executor executor = fontExecutor;
        FontCallback reply = new FontCallback(1, cacheKey);
        // The reply is posted to the calling thread's looper, or to the main looper when the
        // caller has none, such as a plain worker thread.
        Handler handler = Looper.myLooper() == null ? new Handler(Looper.getMainLooper()) : new Handler();
        WebViewJob job = new WebViewJob();
        job.callable = task;
        job.consumer = reply;
        job.handler = handler;
        executor.execute(job);
        return null;
    }

    public static Typeface requestFont(Context context, FontQuery fontQuery, MultiHolder fontHandler, int i, int i2) {
        DecorViewWrapper holder = (DecorViewWrapper) fontHandler.primary;
        CallbackExecutor callbackExecutor = (CallbackExecutor) fontHandler.secondary;
        Object[] queries = {fontQuery};
        ArrayList list = new ArrayList<>(1);
        Object first = queries[0];
        // A null fontQuery throws NullPointerException here, before any cache lookup.
        Objects.requireNonNull(first);
        list.add(first);
        String cacheKey = buildCacheKey(i, Collections.unmodifiableList(list));
        Typeface typeface2 = (Typeface) typefaceCache.get(cacheKey);
        if (typeface2 != null) {
            callbackExecutor.execute(new CallbackRunnable(holder, typeface2, 2, false));
            return typeface2;
        }
        // A timeout of -1 means loading on the calling thread and blocking until it is done.
        if (i2 == -1) {
            Object[] queries2 = {fontQuery};
            ArrayList list2 = new ArrayList<>(1);
            Object query = queries2[0];
            Objects.requireNonNull(query);
            list2.add(query);
            TypefaceResult r = getFontSync(cacheKey, context, Collections.unmodifiableList(list2), i);
            fontHandler.deliver(r);
            return r.typeface;
        }
        // This path does not use pendingRequests, so concurrent calls for one key each submit
        // their own task.
        FontLoadTask task = new FontLoadTask(cacheKey, context, fontQuery, i, 0);
        try {
            Future submit = fontExecutor.submit(task);
            long j = i2;
            Object value;
            try {
                // Waits at most i2 milliseconds, so with 0 an unfinished load times out at once.
                // The task is not cancelled on timeout and keeps running on the pool thread.
                value = submit.get(j, TimeUnit.MILLISECONDS);
            } catch (ExecutionException e) {
                throw new RuntimeException(e);
            } catch (InterruptedException e) {
                throw e;
            } catch (TimeoutException e) {
                // A timeout is turned into InterruptedException so that it shares the failure path
                // below, which reports -3 and returns null. An ExecutionException instead
                // propagates as a RuntimeException.
                throw new InterruptedException("timeout");
            }
            TypefaceResult r2 = (TypefaceResult) value;
            fontHandler.deliver(r2);
            return r2.typeface;
        } catch (InterruptedException unused) {
            callbackExecutor.execute(new ChannelNotifyRunnable(holder, -3));
            return null;
        }
    }
}
