/*
 * Maps one session card to type, content, detail and status strings by its concrete type, then
 * appends them with the card's id, the timestamp and the streaming flag through the activity's
 * state store.
 */
package unnamed

import com.kh.browser.MainActivity

/** Stores one entry of a session as type, content, detail and status columns. */
internal class HistoryRowWriter(
    private val activity: MainActivity,
    private val sessionId: String,
    private val entry: Card,
    private val timestamp: Long,
    private val streaming: Boolean,
) {
    suspend fun write() {
        // The when has no else branch, so each Card type needs its own case. ErrorCard status puts
        // "RETRYABLE|" before the reason only when the card is retryable; StepResult status uses
        // its own streaming field, not the constructor flag.
        val (type, content, detail, status) = when (entry) {
            is UserMessage -> listOf("USER", entry.text, "", "")
            is BrowserTab -> listOf(entry.action.name, entry.text, entry.detail, if (entry.busy) "BUSY" else "")
            is StepResult -> listOf("ANSWER", entry.text, "", if (entry.streaming) "STREAMING" else "")
            is StatusEvent -> listOf("SYSTEM", entry.text, "", "")
            is ConfirmDeferred -> listOf(
                "CONFIRMATION",
                entry.text,
                entry.detail,
                if (entry.resolved) "RESOLVED" else "WAITING"
            )

            is ErrorCard -> listOf(
                "ERROR",
                entry.text,
                entry.detail,
                (if (entry.retryable) "RETRYABLE|" else "") + entry.reason,
            )
        }
        activity.stateStore().appendEntry(
            sessionId,
            type,
            content,
            detail,
            status,
            entry.id(),
            timestamp,
            streaming,
        )
    }
}
