package unnamed

import java.io.FileNotFoundException
import java.io.FileOutputStream

// Reads the stored value and its version; if the stored data is corrupt, writes the current value back instead.
internal suspend fun storeListState(edit: ObjectHolder, store: DataSource, holder: IntHolder) {
    try {
        edit.value = store.connection.value.read(SuspendBlock(3, null))
        holder.value = store.versionSource().version()
    } catch (e: CorruptDataException) {
        holder.value = store.writeData(edit.value, true)
    }
}

// Applies the transform to the current data and writes the result only when it differs.
internal suspend fun storeCancellableSource(store: DataSource, context: CallContext, block: Function2<Any?, Any?, Any?>): Any? {
    val source: VersionedData = store.readData(true)
    val result = CoroutineLauncher.runIn(context, BrowserActionContinuation(block, source, null, 8))
    val currentValue = source.value
    // The hash is compared with the one taken when the data was read; null counts as 0.
    val currentHash = if (currentValue == null) 0 else currentValue.hashCode()
    // A changed hash means the transform mutated the stored object in place.
    if (currentHash != source.valueHash) {
        throw IllegalStateException("Data in DataStore was mutated but DataStore is only compatible with Immutable types.")
    }
    // A result equal to the current value, by equals, skips the write.
    if (currentValue != result) {
        store.writeData(result, true)
    }
    return result
}

internal suspend fun storeFileBytes(target: FileTarget, value: Any?) {
    val file = target.file
    try {
        FileOutputStream(file).use { outputStream ->
            DataWriter.write(value, NonClosingStream(outputStream))
            // Forces the bytes to the device before the stream closes.
            outputStream.fd.sync()
        }
    } catch (e: FileNotFoundException) {
        throw Launchers.wrapFileNotFound(file.parent, e)
    }
}
