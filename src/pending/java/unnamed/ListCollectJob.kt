/*
 * Reads the initial data and lets each pending init task update it through a StoreUpdateJob. It
 * then marks initialization complete and returns the data with its hash code and current version.
 */
package unnamed

class ListCollectJob(
    private val createFile: ErrorHandler,
    private val dataStore: InitTaskHolder
) : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        val callbacks = RangeList()
        val mutablePreferences = BooleanRef()
        val t = DataFilterState()
        val api = StoreUpdateJob(
            dataStore = callbacks,
            initializationComplete = mutablePreferences,
            data = t,
            serializer = createFile
        )

        t.value = createFile.readData(true).value

        // Each pending init task may update the data before initialization is marked complete.
        val initTasks = dataStore.initTasks
        if (initTasks != null) {
            for (callback in initTasks) {
                callback(api)
            }
        }
        dataStore.initTasks = null

        callbacks.handle()
        // The flag is set between the same handle/accept pair that updateData uses around its
        // completion check. Because accept runs in finally, it is called even if setting the flag
        // throws.
        try {
            mutablePreferences.value = true
        } finally {
            callbacks.accept(null)
        }

        return CancellableSource(
            t.value,
            t.value.hashCode(),
            createFile.versionSource().currentVersion()
        )
    }
}
