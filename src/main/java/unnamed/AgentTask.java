/*
 * Holds a finished task's record as final fields fixed by the constructor and read back through
 * accessors named after its columns. Every field is a string, boolean or long, so nothing in a
 * record changes after construction.
 */
package unnamed;

/**
 * One row of the Room table `agent_tasks`: a finished agent task with its redacted log and plan.
 */
public final class AgentTask {
    public final String id;
    public final String goal;
    public final String authorization;
    /**
     * A plain string here; unlike AgentRunEntity.status, no mapper in this code reads it back as a
     * TaskState.
     */
    public final String status;
    public final String redactedLog;
    public final boolean privateMode;
    public final String planSnapshot;
    /**
     * Both timestamps are stored exactly as given; unlike the AgentRunEntity builder, nothing here
     * fills updatedAt from createdAt.
     */
    public final long createdAt;
    public final long updatedAt;

    public AgentTask(String id, String goal, String authorization, String status, String redactedLog, boolean privateMode, String planSnapshot, long createdAt, long updatedAt) {
        this.id = id;
        this.goal = goal;
        this.authorization = authorization;
        this.status = status;
        this.redactedLog = redactedLog;
        this.privateMode = privateMode;
        this.planSnapshot = planSnapshot;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    // Accessors in the form the insert adapter calls.
    public final String id() {
        return this.id;
    }

    public final String goal() {
        return this.goal;
    }

    public final String authorization() {
        return this.authorization;
    }

    public final String status() {
        return this.status;
    }

    public final String redactedLog() {
        return this.redactedLog;
    }

    public final boolean privateMode() {
        return this.privateMode;
    }

    public final String planSnapshot() {
        return this.planSnapshot;
    }

    public final long createdAt() {
        return this.createdAt;
    }

    public final long updatedAt() {
        return this.updatedAt;
    }
}
