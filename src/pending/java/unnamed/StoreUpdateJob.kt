package unnamed

/**
 * Lets init tasks update the stored data while initialization is still running.
 * Updates are serialized through [dataStore] and rejected once [initializationComplete] is set.
 */
class StoreUpdateJob(
    val dataStore: ResultHandler,
    val initializationComplete: BooleanRef,
    val data: DataFilterState,
    val serializer: ErrorHandler
) {

    suspend fun updateData(transform: DataTransform): Any? {
        // Acquired before the completion check and released in finally, so a throw from the check,
        // the transform or the serializer still releases it.
        dataStore.handle()
        return try {
            if (initializationComplete.value) {
                throw IllegalStateException(
                    "InitializerApi.updateData should not be called after initialization is complete."
                )
            }

            val currentData = data.value

            val newData = transform(currentData)

            // Unchanged data is neither serialized nor reassigned.
            if (newData != data.value) {
                serializer.handle(newData, false)
                data.value = newData
            }

            data.value
        } finally {
            dataStore.accept(null)
        }
    }
}
