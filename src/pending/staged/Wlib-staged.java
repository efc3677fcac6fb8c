// Wlib staged MainActivity members (append to /tmp/ma/library.java when ImageCache's group moves to main).
// Verified by /tmp/wlib_scratch.sh with the group in /tmp/wlib_icon_group.txt: everything compiles except ImageLoadingCoroutine's 2 AppUtils calls.
import android.graphics.Bitmap;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;
import unnamed.BitmapLoadCoroutine;
import unnamed.CoroutineLauncher;
import unnamed.FaviconLoader;
import unnamed.ImageCache;
import unnamed.LifecycleScopes;

    // Site and tile icons: memory and files under the cache dir; made on first use.
    private ImageCache imageCache;
    // The favicon fetcher (page icon links, manifest, /favicon.ico), made on first use.
    public final kotlin.Lazy<FaviconLoader> settingsLazy2 = kotlin.LazyKt.lazy(FaviconLoader::new);
    // One lock for icon cache writes, so a row or tile rebound meanwhile drops its late icon; the
    // tile code calls it cacheHolder.
    public final Mutex iconMutex = MutexKt.Mutex(false);
    public final Mutex cacheHolder = iconMutex;

    public final ImageCache iconCache() {
        if (imageCache == null) imageCache = new ImageCache(this);
        return imageCache;
    }

    public final ImageCache getAccountStore() {
        return iconCache();
    }

    /** Shows the icon, or the first letter beside it when there is none. */
    public static void updatePreviewImage(ImageView icon, TextView letter, Bitmap bitmap) {
        icon.setImageBitmap(bitmap);
        letter.setVisibility(bitmap == null ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
    }

    // and in bindFavicon, after the letter is set, start the icon load:
    //     CoroutineLauncher.launch(LifecycleScopes.scopeOf(this), null, new BitmapLoadCoroutine(this, url, icon, letter), 3);

    // ---- once BrowserDatabase/SyncManager are in main (D1 form; SyncManager needs getAllBookmarks/getRecentHistory) ----
    // public final List<BookmarkEntity> loadBookmarks()  -> getDatabase().browserDao() bookmarks that are not deleted, newest first
    //     (runs on Dispatchers.IO inside showLibrarySheet; Room forbids the main thread). Kotlin calls it as a plain function.
    // public final List<HistoryEntity> loadHistory()     -> getDatabase().browserDao().getRecentHistory(2000), visitedAt DESC
    //     (BrowserListRenderer inserts a day header whenever the date changes, so the list must be ordered by visitedAt).

    // ---- Q1, once MainActionCoroutine (settings area) is in main ----
    // MainActionCoroutine's else branch (any case above 19, e.g. 20) saves quickAccessItems (SettingsWriter id 0),
    // calls reloadQuickAccess() and scheduleAutoSave(1500). SettingsActionListener mode 0 calls setTabs(updatedItems):
    // public final void setTabs(List<QuickAccessItem> items) {
    //     quickAccessItems = items;
    //     CoroutineLauncher.launch(LifecycleScopes.scopeOf(this), null, new MainActionCoroutine(this, null, 20), 3);
    // }
    // removeQuickAccessItem(item, unused) = setTabs(items without item.id); confirmDeleteShortcut(item, Function0 rerender) =
    // AlertDialog "删除这个快捷方式？" whose positive button removes it and invokes rerender (SettingsActionListener mode 1).
    // editQuickAccess$default(activity, item, mask) / editQuickAccessItem(activity, item, 30) / showQuickAccessEditor /
    // showQuickAccessManager build the sheets around SettingsActionListener 0/1, SettingsActionClickListener 0,
    // QuickAccessRenderLambda 1 and LoginCallback (missing: (activity, dialog, rootLayout, 0/1)).
