/*
 * Holds a run's saved progress as final fields fixed by the constructor, read through accessors
 * named after its columns. toSnapshot turns a row into the in-memory run and drops id and
 * createdAt. The Kotlin AgentRunEntity builder uses createdAt for updatedAt when it is given null.
 */
package unnamed;

/**
 * Saved state of an agent run, Room table `agent_runs`. boundTabId, errorKind and errorMessage
 * are null when the run has no bound tab or no error.
 */
public final class AgentRunEntity {
    public final String id;
    public final String conversationId;
    public final String goal;
    public final String boundTabId;
    /**
     * Stored as a TaskState name; toSnapshot reads a name that matches no entry as INTERRUPTED.
     * pruneRuns deletes a row only when its status is COMPLETED, FAILED or INTERRUPTED, so running
     * and paused runs stay.
     */
    public final String status;
    public final String checkpointJson;
    public final String lastAction;
    public final int stepCount;
    public final String errorKind;
    public final String errorMessage;
    public final String recoveryNotice;
    public final long createdAt;
    /**
     * pruneRuns deletes a finished run when this is below now - PRUNE_AFTER_MS, where
     * PRUNE_AFTER_MS is 30 days or 2,592,000,000 ms. A finished run last updated 31 days ago is
     * removed, and one updated 29 days ago stays.
     */
    public final long updatedAt;

    public AgentRunEntity(String id, String conversationId, String goal, String boundTabId, String status, String checkpointJson, String lastAction, int stepCount, String errorKind, String errorMessage, String recoveryNotice, long createdAt, long updatedAt) {
        this.id = id;
        this.conversationId = conversationId;
        this.goal = goal;
        this.boundTabId = boundTabId;
        this.status = status;
        this.checkpointJson = checkpointJson;
        this.lastAction = lastAction;
        this.stepCount = stepCount;
        this.errorKind = errorKind;
        this.errorMessage = errorMessage;
        this.recoveryNotice = recoveryNotice;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    // Accessors in the form the insert adapter calls.
    public final String id() {
        return this.id;
    }

    public final String conversationId() {
        return this.conversationId;
    }

    public final String goal() {
        return this.goal;
    }

    public final String boundTabId() {
        return this.boundTabId;
    }

    public final String status() {
        return this.status;
    }

    public final String checkpointJson() {
        return this.checkpointJson;
    }

    public final String lastAction() {
        return this.lastAction;
    }

    public final int stepCount() {
        return this.stepCount;
    }

    public final String errorKind() {
        return this.errorKind;
    }

    public final String errorMessage() {
        return this.errorMessage;
    }

    public final String recoveryNotice() {
        return this.recoveryNotice;
    }

    public final long createdAt() {
        return this.createdAt;
    }

    public final long updatedAt() {
        return this.updatedAt;
    }
}
