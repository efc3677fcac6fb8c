package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.kh.browser.data.BrowserDatabase
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class TabSessionManager internal constructor(private val database: DbHolder) : ViewModel() {
    /**
     * isInitialized stays false until the first refreshSessions completes.
     */
    private val sessionStore = MutableStateFlow(AgentRuntimeState(emptyList(), null, emptyMap(), false))
    val repository: StateFlow<AgentRuntimeState> = sessionStore.asStateFlow()
    @JvmField val sessions = ConcurrentHashMap<String, Job>()
    @JvmField val closingJobs = ConcurrentHashMap<String, CompletableDeferred<Unit>>()
    @JvmField val activeIds = ConcurrentHashMap.newKeySet<String>()
    @JvmField val backgroundIds = ConcurrentHashMap.newKeySet<String>()
    @Volatile private var foreground = true

    init {
        viewModelScope.launch {
            refreshSessions()
        }
    }

    suspend fun createSession(goal: String): String {
        val now = System.currentTimeMillis()
        val id = UUID.randomUUID().toString()
        val conversation = AgentConversation(id, goal, ExecutionMode.CONFIRM_SENSITIVE.name, 0, now, now, now)
        withContext(Dispatchers.IO) {
            (database.db as BrowserDatabase).agentDao().insertConversation(conversation)
        }
        // Reloads before selecting so the new conversation is already in the list; selection is
        // applied asynchronously.
        refreshSessions()
        selectSession(id)
        return id
    }

    // Deletes the conversation and reloads the state.
    fun requestCloseAsync(id: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                (database.db as BrowserDatabase).agentDao().deleteConversation(id)
            }
            refreshSessions()
        }
    }

    // Makes the conversation the current one.
    fun selectSession(id: String) {
        viewModelScope.launch {
            sessionStore.value = sessionStore.value.copy(currentConversationId = id)
        }
    }

    fun setForeground(isForeground: Boolean) {
        foreground = isForeground
        if (!isForeground) {
            // Only RUNNING runs are paused and recorded, so returning to the foreground resets
            // just those to RUNNING.
            sessionStore.value.runs.values
                .filter { it.state == TaskState.RUNNING }
                .forEach { run ->
                    backgroundIds += run.conversationId
                    addActiveSession(run.conversationId, TaskState.BACKGROUND_PAUSED)
                }
        } else {
            // Iterates over a copy because entries are removed from the set inside the loop.
            backgroundIds.toList().forEach { conversationId ->
                backgroundIds -= conversationId
                removeSession(conversationId)
                activeIds += conversationId
            }
        }
    }

    private suspend fun refreshSessions() {
        val conversations = (withContext(Dispatchers.IO) { PruneTabsJob.run(database, 0) } as Iterable<AgentConversation>)
            .map(AgentConversation::toState)
        val runs = (withContext(Dispatchers.IO) { PruneTabsJob.run(database, 1) } as Iterable<AgentRunEntity>)
            .associate { run -> run.conversationId to run.toSnapshot() }
        // Keeps the selected id only while its conversation still exists; otherwise falls back to
        // the first conversation, or null when there are none.
        val selected = sessionStore.value.currentConversationId
            ?.takeIf { id -> conversations.any { it.id == id } }
            ?: conversations.firstOrNull()?.id
        sessionStore.value = AgentRuntimeState(
            conversations = conversations,
            currentConversationId = selected,
            runs = runs,
            isInitialized = true
        )
    }

    private suspend fun updateBackground(id: String, background: Boolean) {
        val now = System.currentTimeMillis()
        withContext(Dispatchers.IO) {
            (database.db as BrowserDatabase).agentDao().setBackground(id, background, now)
        }
        refreshSessions()
    }

    private fun updateState(id: String, state: TaskState) {
        // Runs are keyed by conversationId; with no snapshot for the id this does nothing.
        val run = sessionStore.value.runs[id] ?: return
        viewModelScope.launch {
            // Launched so callers return before the save finishes.
            saveTab(run.copy(state = state))
        }
    }

    fun removeSession(id: String) {
        activeIds -= id
        // Completes any waiter registered for this id, then drops it.
        closingJobs.remove(id)?.complete(Unit)
        updateState(id, TaskState.RUNNING)
    }

    // Saves apply one at a time in the order they are asked for (most are launched), so a step's
    // checkpoint never lands after the state the run's loop saves when it ends.
    private val saves = Mutex()

    suspend fun saveTab(snapshot: AgentRunSnapshot, checkpoint: String = "") = saves.withLock {
        val current = (withContext(Dispatchers.IO) { PruneTabsJob.run(database, 1) } as Iterable<AgentRunEntity>)
            .firstOrNull { it.conversationId == snapshot.conversationId }
        val entity = AgentRunEntity(
            id = current?.id ?: UUID.randomUUID().toString(),
            conversationId = snapshot.conversationId,
            goal = snapshot.goal,
            boundTabId = snapshot.boundTabId,
            state = snapshot.state.name,
            checkpointJson = checkpoint.ifBlank {
                snapshot.checkpointJson.ifBlank {
                    current?.checkpointJson.orEmpty()
                }
            },
            lastAction = snapshot.lastAction,
            stepCount = snapshot.stepCount,
            errorKind = snapshot.errorKind,
            errorMessage = snapshot.errorMessage,
            recoveryNotice = snapshot.recoveryNotice,
            createdAt = current?.createdAt ?: System.currentTimeMillis(),
            updatedAt = System.currentTimeMillis()
        )
        withContext(Dispatchers.IO) {
            (database.db as BrowserDatabase).agentDao().upsertRun(entity)
        }
        val state = sessionStore.value
        val runs = state.runs.toMutableMap()
        // The in-memory map is updated only after the database write returns.
        runs[snapshot.conversationId] = snapshot.copy(updatedAt = System.currentTimeMillis())
        sessionStore.value = sessionStore.value.copy(runs = runs)
    }

    suspend fun openTab(
        tabId: String,
        title: String,
        url: String,
        domain: String,
        faviconUrl: String,
        currentConversationId: String,
        createdAt: Long?,
        markBackground: Boolean
    ): OpenTabEntity {
        // A null createdAt means the stored creation time for the tab is used.
        val now = createdAt ?: withContext(Dispatchers.IO) {
            (database.db as BrowserDatabase).agentDao().getTabCreatedAt(tabId)
        }
        val entity = OpenTabEntity(
            currentConversationId,
            tabId,
            title,
            url,
            domain,
            faviconUrl,
            now
        )
        withContext(Dispatchers.IO) {
            (database.db as BrowserDatabase).agentDao().insertOpenTab(entity)
        }
        if (markBackground) {
            val isNotCurrent = sessionStore.value.currentConversationId != currentConversationId
            updateBackground(tabId, isNotCurrent)
        }
        return entity
    }

    fun addActiveSession(id: String, state: TaskState) {
        activeIds += id
        updateState(id, state)
    }

    // The forms the store's callers use (RemovableTask, AgentActionHandler, MainActivityClickListener,
    // BrowserTaskLambda, LoadScanCoroutine).

    /** A run starts or resumes: it counts as active and its snapshot is saved with the checkpoint. */
    suspend fun start(snapshot: AgentRunSnapshot, checkpoint: String) {
        activeIds += snapshot.conversationId
        saveTab(snapshot, checkpoint)
    }

    /**
     * Saves a run's new snapshot, keeping its stored checkpoint. Launched, so a stopped run (its
     * coroutine cancelled) still records how it ended.
     */
    fun update(snapshot: AgentRunSnapshot) {
        viewModelScope.launch { saveTab(snapshot) }
    }

    /**
     * An action awaiting approval was answered: the run stays active, and its loop saves the state
     * it goes on or ends in (a denial pauses it), so no state is saved here.
     */
    fun update(conversationId: String) {
        activeIds += conversationId
    }

    /** Pause and the like from the panel: the running loop reads the state before each step. */
    fun setRunState(conversationId: String, state: TaskState) = updateState(conversationId, state)

    /** The run is done with (the panel's 完成): it leaves the state the panel draws; its stored row stays. */
    fun remove(conversationId: String) {
        activeIds -= conversationId
        sessionStore.value = sessionStore.value.copy(runs = sessionStore.value.runs - conversationId)
    }

    suspend fun createConversation(title: String): String = createSession(title)

    suspend fun refresh() = refreshSessions()

    /** The agent DAO the store's blocks run against (BrowserTaskLambda's delete, list and rename). */
    val store: SyncManager get() = (database.db as BrowserDatabase).agentDao()

    /** Whether the app is in front; in the background runs wait (ResultCoroutine). */
    fun isForeground(): Boolean = foreground
}
