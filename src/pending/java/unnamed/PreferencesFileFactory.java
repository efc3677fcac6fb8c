/*
 * Deferred factory whose create() result depends on a type code and one stored object, which each
 * branch casts to its own class. The branches build a sync manager for the database, evict a
 * cached preferences file under a lock, open a SQLite helper with write-ahead logging taken from
 * its arguments, or test task state. Others wrap lifecycle callbacks, run a loader, build or
 * validate the preferences file path, or launch a cleanup job. The Context constructor fixes type
 * 7, whose file a type 6 factory can validate when it wraps the type 7 factory.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.kh.browser.data.BrowserDatabase_Impl;

import java.io.File;

public final class PreferencesFileFactory implements ActionTask {
    public final int type;
    public final Object context;

    public PreferencesFileFactory(Context context, StoreConfig storeConfig) {
        this.type = 7;
        this.context = context;
    }

    public PreferencesFileFactory(int i, Object a) {
        this.type = i;
        this.context = a;
    }

    @Override
    public final Object create() {
        File file = null;
        boolean equals = false;
        Object target = this.context;
        switch (this.type) {
            case 0: {
                SyncManager manager = new SyncManager((BrowserDatabase_Impl) target);
                return (Object) manager;
            }
            case 1: {
                File file2 = (File) target;
                // The eviction holds PreferenceCache.lock so it cannot interleave with other code
                // synchronising on that lock.
                synchronized (PreferenceCache.lock) {
                    PreferenceCache.cache.remove(file2.getAbsolutePath());
                }
                return UnitValue.INSTANCE;

            }
            case 2: {
                HelperArgs args = (HelperArgs) target;
                Context helperContext = args.context;
                String name = args.name;
                TaggedHolder holder = new TaggedHolder(12);
                holder.target = null;
                OpenCallback callback = args.callback;
                SQLiteOpenHelper helper = new WalOpenHelper(helperContext, name, holder, callback);
                helper.setWriteAheadLoggingEnabled(args.walEnabled);
                return (Object) helper;
            }
            case 3: {
                TaskState state = ((TaskStateHolder) target).state;
                // Returns true when the state is inactive or already completed, and false for an
                // active, unfinished state.
                return !state.isActive() || state.isCompleted() ? true : equals;
            }
            case 4: {
                return new LifecycleBinder((LifecycleCallbacks) target);
            }
            case 5: {
                return ((LoaderRequest) target).loader.load(((LoaderRequest) target).key);
            }
            case 6: {
                File preferencesFile = (File) ((PreferencesFileFactory) target).create();
                // Only the extension preferences_pb passes, returning the absolute file. Any other
                // name goes to throwIllegalStateTwo with a message naming the file, and the null
                // after it is returned only if that call returns.
                if (FileNames.getExtension(preferencesFile).equals("preferences_pb")) {
                    File absoluteFile = preferencesFile.getAbsoluteFile();
                    absoluteFile.getClass();
                    return (Object) absoluteFile;
                }
                ThrowHelper.throwIllegalStateTwo("File extension for file: ", preferencesFile, " does not match required extension for Preferences file: preferences_pb");
                return (Object) file;
            }
            case 7: {
                Context appContext = (Context) target;
                // Builds filesDir/datastore/browser_preferences.preferences_pb from the
                // application context, a name that satisfies the type 6 extension check.
                String fileName = "browser_preferences".concat(".preferences_pb");
                File filesDir = appContext.getApplicationContext().getFilesDir();
                String relativePath = "datastore/".concat(fileName);
                return new File(filesDir, relativePath);
            }
            default: {
                CleanupTask it = (TaskHolder) target;
                it.getDispatcher().launch(new CleanupRunner(0, it));
                return UnitValue.INSTANCE;
            }
        }
    }
}
