package unnamed

import com.kh.browser.data.BrowserDatabase

/**
 * Any caseId other than 0 or 1 prunes, passing the current time in milliseconds.
 */
internal object PruneTabsJob {
    // Runs the agent DAO operation picked by caseId: 0 loads conversations, 1 loads runs, 2 prunes runs.
    suspend fun run(database: DbHolder, caseId: Int): Any = when (caseId) {
        0 -> (database.db as BrowserDatabase).agentDao().getConversations()
        1 -> (database.db as BrowserDatabase).agentDao().getRuns()
        else -> (database.db as BrowserDatabase).agentDao().pruneRuns(System.currentTimeMillis())
    }
}
