package com.kh.browser;

import android.app.Application;

import androidx.datastore.preferences.PreferenceDataStoreSingletonDelegate;

import com.kh.browser.data.BrowserDatabase;

import java.lang.reflect.Field;

import unnamed.BrowserDataStoreHolder;

/**
 * The application Robolectric makes for each test (robolectric.properties). The app keeps its database
 * and settings store once per process, as Android's one process per app would; each test has its own
 * app folder, so they are let go here and opened again there on first use.
 */
public class TestBrowserApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            closeDatabase();
            Field store = PreferenceDataStoreSingletonDelegate.class.getDeclaredField("INSTANCE");
            store.setAccessible(true);
            store.set(BrowserDataStoreHolder.holder, null);
            // FileProvider keeps each authority's folders, which are the last test's app folder.
            Field fileRoots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            fileRoots.setAccessible(true);
            ((java.util.Map<?, ?>) fileRoots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Closes the process's database; the next getDatabase() opens it again in the current app folder. */
    public static void closeDatabase() throws ReflectiveOperationException {
        Field database = BrowserDatabase.Companion.getClass().getDeclaredField("instance");
        database.setAccessible(true);
        BrowserDatabase old = (BrowserDatabase) database.get(BrowserDatabase.Companion);
        if (old != null) old.close();
        database.set(BrowserDatabase.Companion, null);
    }

    /** Runs a suspend call to its end off the main thread, as the app's IO coroutines do. */
    public static Object await(kotlin.jvm.functions.Function2 block) throws Exception {
        java.util.concurrent.atomic.AtomicReference<Object> out = new java.util.concurrent.atomic.AtomicReference<>();
        java.util.concurrent.atomic.AtomicReference<Throwable> err = new java.util.concurrent.atomic.AtomicReference<>();
        Thread t = new Thread(() -> {
            try {
                out.set(kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, block));
            } catch (Throwable e) {
                err.set(e);
            }
        });
        t.start();
        t.join(20000);
        if (err.get() != null) throw new AssertionError(err.get());
        return out.get();
    }
}
