/*
 * Caches icons in two tiers: per-instance bitmap LRU caches read under one lock, and PNG files in
 * two directories under the app's cache directory. The suspending entry points first derive a key
 * through BitmapCacheKeys, and a null key ends the call at once with FALSE, Unit or null.
 * Otherwise they hand the key, and sometimes the bitmap, to a coroutine object built with this
 * cache and run it on the IO dispatcher, passing COROUTINE_SUSPENDED back unchanged. Disk writes
 * go through a synced temp file renamed into place, and the trim methods cap how many PNGs each
 * directory keeps.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.system.Os;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlin.math.MathKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class ImageCache {
    public static final BitmapCacheKeys keys = new BitmapCacheKeys();
    /**
     * deleteLegacyDirs removes these directories, which the constructor resolves against the same
     * cache directory as the current ones.
     */
    public static final List LEGACY_DIR_NAMES = CollectionUtils2.listOf(new String[]{"quick-access-icons", "quick-access-icons-v2"});
    public final ArrayList legacyDirs;
    public final BitmapLruCache memoryCache;
    public final File iconDir;
    public final BitmapLruCache itemMemoryCache;
    /**
     * A per-instance monitor that both memory-cache getters hold while they read and evict, so a
     * recycled bitmap is removed and reported as a miss in one step.
     */
    public final Object lock;
    public static final Object LOCK = new Object();
    public final File itemIconDir;

    public ImageCache(Context context) {
        File cacheDir = new File(context.getApplicationContext().getCacheDir(), "quick-access-icons-v3");
        this.iconDir = cacheDir;
        this.itemIconDir = new File(context.getApplicationContext().getCacheDir(), "quick-access-item-icons-v1");
        List legacyNames = LEGACY_DIR_NAMES;
        // The list is sized from the legacy name list and holds one File per name, in the same
        // order.
        ArrayList dirs = new ArrayList(CollectionUtils4.capacityFor(legacyNames));
        for (String name : (Iterable<String>) legacyNames) {
            dirs.add(new File(context.getApplicationContext().getCacheDir(), name));
        }
        this.legacyDirs = dirs;
        this.lock = new Object();
        // Both memory caches get 2097152 (2 * 1024 * 1024) as their first argument and differ only
        // in the second: 0 here and 1 for the item cache.
        this.memoryCache = new BitmapLruCache(2097152, 0);
        this.itemMemoryCache = new BitmapLruCache(2097152, 1);
    }

    /**
     * Fits the source into a 64x64 ARGB_8888 bitmap, keeping its aspect ratio and centring it. For
     * example, a 128x64 source gives scale min(0.5, 1.0) = 0.5 and a 64x32 draw rectangle at left
     * 0, top 16. Each side is clamped to 1..64, so a 1000x1 source still draws a 64x1 strip. Paint
     * flags 3 combine ANTI_ALIAS_FLAG and FILTER_BITMAP_FLAG for smoother downscaling. A runtime
     * failure or out-of-memory gives null instead of throwing.
     */
    public static final Bitmap scaleToIcon(Bitmap source) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            bitmap.getClass();
            Canvas canvas = new Canvas(bitmap);
            float scale = Math.min(64.0f / source.getWidth(), 64.0f / source.getHeight());
            int drawWidth = CoroutineLauncher.coerceIn(MathKt.roundToInt(source.getWidth() * scale), 1, 64);
            int drawHeight = CoroutineLauncher.coerceIn(MathKt.roundToInt(source.getHeight() * scale), 1, 64);
            int left = (64 - drawWidth) / 2;
            int top = (64 - drawHeight) / 2;
            canvas.drawBitmap(source, (Rect) null, new Rect(left, top, left + drawWidth, top + drawHeight), new Paint(3));
            return bitmap;
        } catch (RuntimeException | OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * The first pass decodes only the bounds, and pixels are decoded only when the width and the
     * height are each within 1..256. So a 300x100 file, or one whose bounds could not be read,
     * returns null without allocating a bitmap. A null or recycled result also gives null, as does
     * any runtime error or out-of-memory.
     */
    public static final Bitmap decodeIcon(File file) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            String absolutePath = file.getAbsolutePath();
            BitmapFactory.decodeFile(absolutePath, bounds);
            if (1 <= bounds.outWidth && bounds.outWidth < 257) {
                if (1 <= bounds.outHeight && bounds.outHeight < 257) {
                    String absolutePath2 = file.getAbsolutePath();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap bitmap = BitmapFactory.decodeFile(absolutePath2, options);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        return bitmap;
                    }
                    return null;
                }
                return null;
            }
            return null;
        } catch (RuntimeException | OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * A static form that takes the cache as a parameter. The start time is taken before the switch
     * to IO and passed to WeekCacheSuspend with the key. A null key returns Boolean.FALSE without
     * suspending.
     */
    public static Object loadCachedIcon(ImageCache imageCache, String packageName, String className, Continuation continuation) {
        long start = System.currentTimeMillis();
        imageCache.getClass();
        String cacheKey = BitmapCacheKeys.cacheKey(packageName, className);
        if (cacheKey == null) {
            return Boolean.FALSE;
        }
        CoroutineDispatcher defaultContext = Dispatchers.getDefault();
        return CoroutineLauncher.withContext(Dispatchers.getIO(), new WeekCacheSuspend(imageCache, cacheKey, start, null), continuation);
    }

    /**
     * Deletes recursively on the calling thread. A legacy path that exists as a plain file rather
     * than a directory is left alone.
     */
    public final void deleteLegacyDirs() {
        ArrayList dirs = this.legacyDirs;
        int size = dirs.size();
        for (int i = 0; i < size; i++) {
            File dir = (File) dirs.get(i);
            if (dir.isDirectory()) {
                FileUtils.deleteRecursively(dir);
            }
        }
    }

    /**
     * A recycled bitmap in the cache counts as a miss and is evicted, so this method never returns
     * a recycled bitmap.
     */
    public final Bitmap getMemoryIcon(String key) {
        synchronized (this.lock) {
            Bitmap bitmap = (Bitmap) this.memoryCache.get(key);
            if (bitmap != null && bitmap.isRecycled()) {
                this.memoryCache.remove(key);
                bitmap = null;
            }
            return bitmap;
        }
    }

    /**
     * Works like getMemoryIcon on itemMemoryCache and holds the same lock, so the two caches never
     * run their checks at the same time.
     */
    public final Bitmap getItemMemoryIcon(String key) {
        synchronized (this.lock) {
            Bitmap bitmap = (Bitmap) this.itemMemoryCache.get(key);
            if (bitmap != null && bitmap.isRecycled()) {
                this.itemMemoryCache.remove(key);
                bitmap = null;
            }
            return bitmap;
        }
    }

    /**
     * The key becomes "<key>.png" in iconDir. trimIconDir counts only files with the png
     * extension, so the naming must stay in step with it.
     */
    public final File iconFile(String cacheKey) {
        return new File(this.iconDir, cacheKey.concat(".png"));
    }

    // writes to a temp file first, then renames it over the target
    public final boolean writeIconFile(String cacheKey, Bitmap bitmap) {
        File finalFile;
        File tempFile;
        // Fails at once if the directory is missing and cannot be created.
        if (!this.iconDir.isDirectory() && !this.iconDir.mkdirs()) {
            return false;
        }
        finalFile = iconFile(cacheKey);
        // The temp name starts with a dot and ends in .tmp, so trimIconDir, which counts only .png
        // files, skips it. nanoTime keeps two writers of the same key on separate temp files.
        String str = "." + cacheKey + "." + System.nanoTime() + ".tmp";
        tempFile = new File(this.iconDir, str);
        try {
            FileOutputStream stream = new FileOutputStream(tempFile);
            boolean compressed;
            try {
                compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                if (compressed) {
                    stream.flush();
                    // Syncing before the rename means the file that appears under the final name
                    // already holds the full PNG.
                    stream.getFD().sync();
                }
            } catch (Throwable thrown) {
                // Closes the stream while keeping the original exception, then rethrows it. An
                // Exception lands in the outer catch and returns false; an Error such as
                // OutOfMemoryError escapes the method, though finally still runs.
                CoroutineLauncher.closeFinally(stream, thrown);
                throw thrown;
            }
            stream.close();
            // A failed PNG encode returns false, and finally deletes the partial temp file.
            if (!compressed) {
                return false;
            }
            // Os.rename replaces any existing target in one step, so readers see either the old
            // PNG or the new one. Its ErrnoException is caught below and gives false.
            Os.rename(tempFile.getAbsolutePath(), finalFile.getAbsolutePath());
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // After a successful rename the temp path no longer exists. On every other path this
            // deletes the leftover.
            if (tempFile.exists()) {
                tempFile.delete();
            }
        }
    }

    // writes to a temp file first, then renames it over the target
    public final boolean writeItemIconFile(String key, Bitmap bitmap) {
        File finalFile;
        File tempFile;
        // Follows writeIconFile step for step, with itemIconDir and itemIconFile in place of
        // iconDir and iconFile.
        if (!this.itemIconDir.isDirectory() && !this.itemIconDir.mkdirs()) {
            return false;
        }
        finalFile = itemIconFile(key);
        String str = "." + key + "." + System.nanoTime() + ".tmp";
        tempFile = new File(this.itemIconDir, str);
        try {
            FileOutputStream stream = new FileOutputStream(tempFile);
            boolean compressed;
            try {
                compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                if (compressed) {
                    stream.flush();
                    stream.getFD().sync();
                }
            } catch (Throwable thrown) {
                CoroutineLauncher.closeFinally(stream, thrown);
                throw thrown;
            }
            stream.close();
            if (!compressed) {
                return false;
            }
            Os.rename(tempFile.getAbsolutePath(), finalFile.getAbsolutePath());
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (tempFile.exists()) {
                tempFile.delete();
            }
        }
    }

    /**
     * Same naming scheme as iconFile, in itemIconDir.
     */
    public final File itemIconFile(String key) {
        return new File(this.itemIconDir, key.concat(".png"));
    }

    /**
     * A null key returns Unit without work. Otherwise BitmapDiskLoader runs on IO with the extra
     * argument 1; the suspension marker is passed through so the caller suspends, and a finished
     * result is dropped in favour of Unit.
     */
    public final Object loadIcon(String packageName, Continuation continuation) {
        String cacheKey = BitmapCacheKeys.cacheKey(packageName);
        if (cacheKey != null) {
            CoroutineDispatcher defaultContext = Dispatchers.getDefault();
            Object result = CoroutineLauncher.withContext(Dispatchers.getIO(), new BitmapDiskLoader(this, cacheKey, null, 1), continuation);
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
        }
        return Unit.INSTANCE;
    }

    public final Object removeKeys(ArrayList arrayList, Continuation continuation) {
        // maps the names to cache keys, drops the ones without a key and keeps at most 64
        Set keep = SequenceOps.toSet(SequenceOps.take(SequenceOps.filterNotNull(SequenceOps.map(CollectionsKt.asSequence(arrayList), (Function1<String, String>) BitmapCacheKeys::cacheKey)), 64));
        CoroutineDispatcher defaultContext = Dispatchers.getDefault();
        // take(64) comes before toSet, so duplicates are merged only after the cut. With 70 keyed
        // names whose first 64 hold two repeats, the set has 62 keys and the last 6 names are
        // never considered. The suspension marker is passed through; otherwise the result is Unit.
        Object result = CoroutineLauncher.withContext(Dispatchers.getIO(), new RemoveKeysCoroutine(this, keep, null, 0), continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    /**
     * Returns null at once, without touching the disk, for a null key or for a recycled or
     * zero-sized bitmap. Otherwise it returns what the ImageLoadingCoroutine run on IO yields,
     * which may be the suspension marker.
     */
    public final Object putIcon(String packageName, Bitmap bitmap, Continuation continuation) {
        String key = BitmapCacheKeys.cacheKey(packageName);
        if (!(key == null || bitmap.isRecycled() || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0)) {
            CoroutineDispatcher defaultContext = Dispatchers.getDefault();
            return CoroutineLauncher.withContext(Dispatchers.getIO(), new ImageLoadingCoroutine(this, bitmap, key, null), continuation);
        }
        return null;
    }

    /**
     * Applies the same checks as putIcon, keyed by package and component name, and hands the work
     * to ItemIconCoroutine.
     */
    public final Object putItemIcon(String packageName, String componentName, Bitmap bitmap, Continuation continuation) {
        String key = BitmapCacheKeys.cacheKey(packageName, componentName);
        if (!(key == null || bitmap.isRecycled() || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0)) {
            CoroutineDispatcher defaultContext = Dispatchers.getDefault();
            return CoroutineLauncher.withContext(Dispatchers.getIO(), new ItemIconCoroutine(this, bitmap, key, null), continuation);
        }
        return null;
    }

    // keeps at most 64 png files in the icon directory
    public final void trimIconDir(String keep) {
        List files;
        // listFiles returns null when the directory is missing or cannot be listed. That case
        // falls back to AppDefaults.EMPTY, so nothing is deleted.
        File[] listFiles = this.iconDir.listFiles();
        if (listFiles != null) {
            ArrayList pngFiles = new ArrayList();
            for (File file : listFiles) {
                if (file.isFile() && FileUtils.extension(file).equals("png")) {
                    pngFiles.add(file);
                }
            }
            files = pngFiles;
        } else {
            files = null;
        }
        if (files == null) {
            files = AppDefaults.EMPTY;
        }
        if (files.size() > 64) {
            // The files are sorted by a TrimOrder built from keep with mode 0; the first 64 in
            // that order survive and the rest are deleted. For example, 70 PNGs lose the 6 that
            // sort last. A failed delete is ignored.
            Iterator it = CollectionUtils.drop(64, CollectionUtils.sortedWith(files, new TrimOrder(keep, 0))).iterator();
            while (it.hasNext()) {
                File file = (File) it.next();
                file.delete();
            }
        }
    }

    // keeps at most 32 png files in the item icon directory
    public final void trimItemIconDir(String keep) {
        List files;
        File[] listFiles = this.itemIconDir.listFiles();
        if (listFiles != null) {
            ArrayList pngFiles = new ArrayList();
            for (File file : listFiles) {
                if (file.isFile() && FileUtils.extension(file).equals("png")) {
                    pngFiles.add(file);
                }
            }
            files = pngFiles;
        } else {
            files = null;
        }
        if (files == null) {
            files = AppDefaults.EMPTY;
        }
        if (files.size() > 32) {
            // Same procedure as trimIconDir, with a limit of 32 and TrimOrder mode 1. For example,
            // 40 PNGs lose the 8 that sort last.
            Iterator it = CollectionUtils.drop(32, CollectionUtils.sortedWith(files, new TrimOrder(keep, 1))).iterator();
            while (it.hasNext()) {
                File file = (File) it.next();
                file.delete();
            }
        }
    }
}
