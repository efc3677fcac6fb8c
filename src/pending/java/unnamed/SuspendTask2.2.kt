// SuspendTask2.2.kt: two branches of SuspendTask2.invoke() left out of the build, kept unchanged.
// They are copies of room-runtime internals that no app code calls: case 0 is Room's compat write
// transaction (Transactor.inTransaction, InvalidationTracker.implementation.sync/refresh) and the
// else branch registers InvalidationTracker observers (observerCounts, needsSync, syncTriggers). Their
// members are internal to room-runtime, so they cannot compile against the real library.
/*
            0 -> {
                val block = tertiary as ActionInvoker
                val database = secondary as DispatcherScope
                val transactor = primary as ResourcePredicate
                val coroutineContext = TransactionMode.IMMEDIATE
                // Outside an enclosing transaction the tracker is synced before and refreshed after the write
                if (!transactor.inTransaction()) {
                    database.tracker().implementation.sync()
                }
                // The tracker refresh is skipped when this call is nested inside an outer
                // transaction.
                val result = transactor.runTransaction(coroutineContext, CancellationHandler(null, block))
                if (!transactor.inTransaction()) {
                    database.tracker().refresh()
                }
                result
            }
            else -> {
                val tableNames = tertiary as Array<String>
                val tableIds = secondary as IntArray
                val channelHolder = activity as ChannelHolder
                val collector = primary
                val invalidationTracker = channelHolder.tableStates
                val lock: ReentrantLock = invalidationTracker.lock
                // Register one observer per table; a table going from 0 to 1 observers needs a trigger sync
                var shouldSync = false
                lock.lock()
                try {
                    var added = false
                    for (tableId in tableIds) {
                        val count = invalidationTracker.observerCounts[tableId]
                        invalidationTracker.observerCounts[tableId] = count + 1
                        if (count == 0L) {
                            invalidationTracker.needsSync = true
                            added = true
                        }
                    }
                    // A sync is also started when one is already pending or requested, not only
                    // when this call added a table.
                    shouldSync = added || invalidationTracker.needsSync || invalidationTracker.syncRequested
                } finally {
                    lock.unlock()
                }
                if (shouldSync) {
                    val database: BrowserDatabase_Impl = channelHolder.database
                    withContext(databaseContext(database, false)) {
                        channelHolder.syncTriggers()
                    }
                }
                try {
                    channelHolder.invalidations.collect(
                        SuspendTask3(ListState(), collector, tableNames, tableIds)
                    )
                } finally {
                    // Unregister the observers again when collection ends
                    lock.lock()
                    try {
                        for (tableId in tableIds) {
                            val count = invalidationTracker.observerCounts[tableId]
                            invalidationTracker.observerCounts[tableId] = count - 1
                            if (count == 1L) {
                                invalidationTracker.needsSync = true
                            }
                        }
                    } finally {
                        lock.unlock()
                    }
                }
            }
*/
