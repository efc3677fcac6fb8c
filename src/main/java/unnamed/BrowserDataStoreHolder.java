package unnamed;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.PreferenceDataStoreSingletonDelegate;
import androidx.datastore.preferences.core.Preferences;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.CallableReference;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.reflect.KProperty;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.internal.ContextScope;
import kotlin.coroutines.CoroutineContext;

public abstract class BrowserDataStoreHolder {
    /**
     * Property metadata for the browserDataStore delegate.
     */
    public static final KProperty[] delegates;
    public static final PreferenceDataStoreSingletonDelegate holder;

    static {
        PropertyReference1Impl property = new PropertyReference1Impl(CallableReference.NO_RECEIVER,
                BrowserDataStoreHolder.class, "browserDataStore",
                "getBrowserDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 1);
        delegates = new KProperty[]{property};
        // No migrations: the store starts empty and the readers supply the defaults.
        Function1<Context, List<androidx.datastore.core.DataMigration<Preferences>>> migrations = ctx -> CollectionsKt.emptyList();
        CoroutineDispatcher scheduler = Dispatchers.getDefault();
        CoroutineDispatcher io = Dispatchers.getIO();
        CompletableJob job = SupervisorKt.SupervisorJob(null);
        CoroutineContext context = io.plus(job);
        // 上下文里没有 Job 时补一个
        ContextScope scope = new ContextScope(context.get(Job.Key) == null
                ? context.plus(JobKt.Job(null)) : context);
        holder = new PreferenceDataStoreSingletonDelegate("browser_preferences", null, migrations, scope);
    }

    /**
     * The one store of filesDir/datastore/browser_preferences.preferences_pb. The real delegate
     * builds it once, under its lock, from the application context, so the store never holds the
     * caller's own context and concurrent first calls share one instance.
     */
    public static final DataStore<Preferences> getBrowserDataStore(Context context) {
        return holder.getValue(context, delegates[0]);
    }
}
