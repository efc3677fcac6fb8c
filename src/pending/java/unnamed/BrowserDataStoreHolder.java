package unnamed;

import android.content.Context;

import java.util.List;

public abstract class BrowserDataStoreHolder {
    /**
     * Property metadata for the browserDataStore delegate.
     */
    public static final SuspendLambdaHolder[] delegates;
    public static final TaskHolder holder;

    static {
        SerializableStub property = new SerializableStub(SerializableSingleton.INSTANCE,
                BrowserDataStoreHolder.class, "browserDataStore",
                "getBrowserDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 1);
        delegates = new SuspendLambdaHolder[]{property};
        BrowserDatabaseQuery migrations = new BrowserDatabaseQuery(10);
        DefaultScheduler scheduler = CoroutineDispatchers.defaultDispatcher;
        IoDispatcher io = IoDispatcher.INSTANCE;
        JobContext job = CoroutineLauncher.newJob();
        CoroutineContextSet context = ViewAndCoroutineUtils.combine(io, job);
        // 上下文里没有 Job 时补一个
        ContextScope scope = new ContextScope(context.get(ContextLambda.jobKey) == null
                ? context.plus(new ParentJob(null)) : context);
        holder = new TaskHolder(migrations, scope);
    }

    public static final TaggedHolder getBrowserDataStore(Context context) {
        TaskHolder delegate = holder;
        TaggedHolder instance = delegate.instance;
        // The unlocked read is a fast path. The second check under the lock makes concurrent first
        // calls build only one store and return that same instance.
        if (instance == null) {
            TaggedHolder created;
            synchronized (delegate.lock) {
                if (delegate.instance == null) {
                    // Everything is built from the application context, so the store never holds
                    // the caller's own context.
                    Context applicationContext = context.getApplicationContext();
                    ActionInvoker migrationsFactory = delegate.migrationsFactory;
                    List migrationList = (List) migrationsFactory.invoke(applicationContext);
                    CoroutineScopeHandle scope = delegate.scope;
                    DataStoreLambda fileProducer = new DataStoreLambda(applicationContext, delegate);
                    FileStorage storage = new FileStorage(new DataStoreLambda(6, fileProducer));
                    ContextLambda handler = new ContextLambda(18);
                    List steps = ListUtils.listOf(new MigrationStep(migrationList, null, 0));
                    DataStoreImpl store = new DataStoreImpl(storage, steps, handler, scope);
                    TaggedHolder wrapped = new TaggedHolder(14, store);
                    delegate.instance = new TaggedHolder(14, wrapped);
                }
                created = delegate.instance;
            }
            return created;
        }
        return instance;
    }
}
