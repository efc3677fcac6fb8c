package unnamed

import com.kh.browser.MainActivity

// Holds the lock and writes the items only if the generation has not changed meanwhile.
internal suspend fun lockedUpdate(activity: MainActivity, expectedVersion: Long, items: ArrayList<Any>) {
    val mutex = activity.updateLock
    mutex.lock()
    try {
        val currentVersion = activity.generation.get()
        // A changed generation marks the items as stale, so they are dropped unwritten.
        if (expectedVersion == currentVersion) {
            val store = activity.appDatabase().bookmarkStore()
            CoroutineLauncher.runOn(store.context, PagedRead(store, items, null, 0))
        }
    } finally {
        // Released in finally, even when the write fails.
        mutex.unlock(null)
    }
}
