package unnamed

import androidx.room.util.performSuspending

// The agent store's DAO calls that SyncManager (agentDao()) has no query for, on the columns the
// schema has: finished runs are pruned, a conversation's unread count and last view follow whether
// it is the open one, and a page a conversation opened is kept in its messages.

/** Drops finished runs not touched for PRUNE_AFTER_MS; running and paused runs stay. */
suspend fun SyncManager.pruneRuns(now: Long): Int = performSuspending(db, false, true) { connection ->
    connection.prepare("DELETE FROM agent_runs WHERE updatedAt < ? AND status IN ('COMPLETED', 'FAILED', 'INTERRUPTED')").use { statement ->
        statement.bindLong(1, now - PRUNE_AFTER_MS)
        statement.step()
    }
    connection.prepare("SELECT changes()").use { statement -> if (statement.step()) statement.getLong(0).toInt() else 0 }
}

/** In the background a conversation gains an unread mark; opened, it is read now. */
suspend fun SyncManager.setBackground(conversationId: String, background: Boolean, now: Long) {
    performSuspending(db, false, true) { connection ->
        val sql = if (background) {
            "UPDATE agent_conversations SET unreadCount = unreadCount + 1, updatedAt = ? WHERE id = ?"
        } else {
            "UPDATE agent_conversations SET unreadCount = 0, lastViewedAt = ? WHERE id = ?"
        }
        connection.prepare(sql).use { statement ->
            statement.bindLong(1, now)
            statement.bindText(2, conversationId)
            statement.step()
        }
    }
}

/** When the conversation began (now if it is unknown). */
suspend fun SyncManager.getTabCreatedAt(conversationId: String): Long = performSuspending(db, true, false) { connection ->
    connection.prepare("SELECT createdAt FROM agent_conversations WHERE id = ?").use { statement ->
        statement.bindText(1, conversationId)
        if (statement.step()) statement.getLong(0) else System.currentTimeMillis()
    }
}

/** Records a page the conversation opened as a TAB message after its last one. */
suspend fun SyncManager.insertOpenTab(tab: OpenTabEntity) {
    performSuspending(db, false, true) { connection ->
        val next = connection.prepare("SELECT COALESCE(MAX(sequence), 0) + 1 FROM agent_messages WHERE conversationId = ?").use { statement ->
            statement.bindText(1, tab.conversationId)
            if (statement.step()) statement.getLong(0) else 1L
        }
        connection.prepare("INSERT OR REPLACE INTO agent_messages (id, conversationId, kind, content, summary, state, sequence, createdAt) VALUES (?, ?, 'TAB', ?, ?, ?, ?, ?)").use { statement ->
            statement.bindText(1, tab.conversationId + ":" + tab.tabId)
            statement.bindText(2, tab.conversationId)
            statement.bindText(3, tab.url)
            statement.bindText(4, tab.title)
            statement.bindText(5, tab.domain)
            statement.bindLong(6, next)
            statement.bindLong(7, tab.createdAt)
            statement.step()
        }
    }
}

const val PRUNE_AFTER_MS = 30L * 24 * 60 * 60 * 1000
