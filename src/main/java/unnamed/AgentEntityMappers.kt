package unnamed

/** The stored conversation as the agent state lists it. */
fun AgentConversation.toState(): AgentConversationState =
    AgentConversationState(id, title, authorization, unreadCount, updatedAt, lastViewedAt)

/** The stored run as the agent state keeps it; an unknown status name reads as interrupted. */
fun AgentRunEntity.toSnapshot(): AgentRunSnapshot =
    AgentRunSnapshot(
        conversationId, goal, boundTabId,
        TaskState.entries.firstOrNull { it.name == status } ?: TaskState.INTERRUPTED,
        lastAction, stepCount, errorKind, errorMessage, recoveryNotice, checkpointJson, updatedAt,
    )

// Kotlin callers build and copy the Java agent types with named arguments, which Java constructors
// do not take; these give them that form.

fun AgentRunSnapshot(
    conversationId: String,
    goal: String,
    boundTabId: String?,
    state: TaskState,
    lastAction: String = "",
    stepCount: Int = 0,
    errorKind: String? = null,
    errorMessage: String? = null,
): AgentRunSnapshot = AgentRunSnapshot(conversationId, goal, boundTabId, state, lastAction, stepCount, errorKind, errorMessage, "", "", System.currentTimeMillis())

fun AgentRunSnapshot.copy(
    state: TaskState = this.state,
    lastAction: String = this.lastAction,
    stepCount: Int = this.stepCount,
    errorKind: String? = this.errorKind,
    errorMessage: String? = this.errorMessage,
    recoveryNotice: String = this.recoveryNotice,
    checkpointJson: String = this.checkpointJson,
    updatedAt: Long = this.updatedAt,
): AgentRunSnapshot = AgentRunSnapshot(conversationId, goal, boundTabId, state, lastAction, stepCount, errorKind, errorMessage, recoveryNotice, checkpointJson, updatedAt)

// isInitialized is the store's name for loaded; Boolean? keeps this apart from the Java constructor.
fun AgentRuntimeState(
    conversations: List<AgentConversationState>,
    currentConversationId: String?,
    runs: Map<String, AgentRunSnapshot>,
    isInitialized: Boolean?,
): AgentRuntimeState = AgentRuntimeState(conversations, currentConversationId, runs, isInitialized == true)

fun AgentRuntimeState.copy(
    conversations: List<AgentConversationState> = this.conversations,
    currentConversationId: String? = this.currentConversationId,
    runs: Map<String, AgentRunSnapshot> = this.runs,
): AgentRuntimeState = AgentRuntimeState(conversations, currentConversationId, runs, loaded)

// state is the run's status name (the status column); Long? keeps this apart from the Java constructor.
fun AgentRunEntity(
    id: String,
    conversationId: String,
    goal: String,
    boundTabId: String?,
    state: String,
    checkpointJson: String,
    lastAction: String,
    stepCount: Int,
    errorKind: String?,
    errorMessage: String?,
    recoveryNotice: String,
    createdAt: Long,
    updatedAt: Long?,
): AgentRunEntity = AgentRunEntity(id, conversationId, goal, boundTabId, state, checkpointJson, lastAction, stepCount, errorKind, errorMessage, recoveryNotice, createdAt, updatedAt ?: createdAt)
