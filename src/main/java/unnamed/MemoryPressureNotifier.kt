/*
 * Saves the agent run snapshot through the activity's state store, either unchanged or as a copy
 * set to TaskState.MEMORY_PAUSED with a recovery notice, always passing an empty second argument
 * to saveTab.
 */
package unnamed

import com.kh.browser.MainActivity

internal class MemoryPressureNotifier(
    private val activity: MainActivity,
    private val snapshot: AgentRunSnapshot,
) {
    /** Saves the snapshot marked as paused because its page was released under memory pressure. */
    suspend fun notifyPressure() {
        val store = activity.stateStore()
        val paused = snapshot.copy(
            state = TaskState.MEMORY_PAUSED,
            recoveryNotice = "\u5185\u5b58\u7d27\u5f20\u65f6\u9875\u9762\u5df2\u91ca\u653e\uff0c\u7ee7\u7eed\u540e\u9875\u9762\u72b6\u6001\u53ef\u80fd\u5237\u65b0\u3002",
        )
        store.saveTab(paused, "")
    }

    /**
     * Writes the snapshot exactly as it was passed in, with no state or notice change.
     */
    suspend fun saveSnapshot() {
        val store = activity.stateStore()
        store.saveTab(snapshot, "")
    }
}
