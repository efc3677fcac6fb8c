package unnamed;

/**
 * State of an agent run. The first seven count as active (AgentRunSnapshot.isActive); the
 * last three end the run.
 */
public enum TaskState {
    RUNNING,
    WAITING_RESOURCE,
    WAITING_CONFIRMATION,
    RETRYING,
    BACKGROUND_PAUSED,
    MEMORY_PAUSED,
    USER_PAUSED,
    COMPLETED,
    INTERRUPTED,
    FAILED
}
