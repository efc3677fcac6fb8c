package unnamed

import com.kh.browser.MainActivity

internal suspend fun resultTransfer(store: BookmarkStore, item: PendingChange): Unit {
    BookmarkStore.applyChange(store, item)
}

// A failed read is reported together with the current version instead of being thrown.
internal suspend fun resultSnapshot(source: DataSource): AgentTaskItem {
    val state: ChannelSource = try {
        source.readData(true) as ChannelSource
    } catch (e: Throwable) {
        ReadFailure(e, source.versionSource().version())
    }
    return AgentTaskItem(state, true)
}

// Registers a waiter for the key and suspends until it is completed.
internal suspend fun resultStartTask(activity: MainActivity, key: String) {
    val pool = activity.waitRegistry()
    // Returns at once only when the registry is enabled and the key is absent.
    if (!pool.enabled || pool.keys.contains(key)) {
        val job = Deferreds.create()
        pool.waiters.put(key, job)
        job.await()
    }
}
