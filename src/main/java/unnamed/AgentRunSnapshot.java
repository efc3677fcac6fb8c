/*
 * Holds an immutable record of one agent run tied to a conversation: its goal, optional bound tab,
 * TaskState, last action, step count, optional error kind and message, recovery notice, checkpoint
 * JSON and update time. The masked constructor fills defaults and stamps the clock. copy derives a
 * new snapshot that may swap state, recovery notice and update time while keeping everything else.
 * isActive groups the states that count as an ongoing run, and equals, hashCode and toString cover
 * all eleven fields.
 */
package unnamed;

public final class AgentRunSnapshot {
  public final String conversationId;
  public final String goal;
  public final String boundTabId;
  public final TaskState state;
  public final String lastAction;
  public final int stepCount;
  public final String errorKind;
  public final String errorMessage;
  public final String recoveryNotice;
  public final String checkpointJson;
  public final long updatedAt;

  public AgentRunSnapshot(
      String conversationId,
      String goal,
      String boundTabId,
      TaskState state,
      String lastAction,
      int stepCount,
      String errorKind,
      String errorMessage,
      String recoveryNotice,
      String checkpointJson,
      long updatedAt) {
    // Each getClass call throws NullPointerException on a null argument, so conversationId, goal,
    // state, lastAction, recoveryNotice and checkpointJson are never null. boundTabId, errorKind
    // and errorMessage may be null, and hashCode relies on exactly this split.
    conversationId.getClass();
    goal.getClass();
    state.getClass();
    lastAction.getClass();
    recoveryNotice.getClass();
    checkpointJson.getClass();
    this.conversationId = conversationId;
    this.goal = goal;
    this.boundTabId = boundTabId;
    this.state = state;
    this.lastAction = lastAction;
    this.stepCount = stepCount;
    this.errorKind = errorKind;
    this.errorMessage = errorMessage;
    this.recoveryNotice = recoveryNotice;
    this.checkpointJson = checkpointJson;
    this.updatedAt = updatedAt;
  }

  // Bits of mask choose which arguments fall back to their defaults.
  public AgentRunSnapshot(
      String conversationId,
      String goal,
      String boundTabId,
      TaskState state,
      String lastAction,
      int stepCount,
      String errorKind,
      String errorMessage,
      int mask) {
    // Whatever mask holds, checkpointJson is always empty and updatedAt is the current clock time.
    // When bit 0x100 is clear, recoveryNotice gets a fixed notice text, not an empty string.
    // Example: mask 0x30 gives lastAction "" and stepCount 0, keeps errorKind and errorMessage as
    // passed, and sets the fixed notice. Mask 0x1F0 defaults all five masked fields.
    this(
            conversationId,
            goal,
            boundTabId,
            state,
            (mask & 0x10) != 0 ? "" : lastAction,
            (mask & 0x20) != 0 ? 0 : stepCount,
            (mask & 0x40) != 0 ? null : errorKind,
            (mask & 0x80) != 0 ? null : errorMessage,
            (mask & 0x100) != 0 ? "" : "\u4efb\u52a1\u7531\u7528\u6237\u505c\u6b62",
            "",
            System.currentTimeMillis());
  }

  /**
   * The bits work the other way round here: a set bit keeps the snapshot's value, and a clear bit
   * takes the argument. 0x8 controls state, 0x100 recoveryNotice and 0x400 updatedAt. For example,
   * mask 0x500 replaces only state, and mask 0x508 yields a copy equal to snapshot.
   */
  // The name BrowserTaskLambda (case 4) calls copy by.
  public static AgentRunSnapshot copyOf(AgentRunSnapshot snapshot, TaskState state, String recoveryNotice, long updatedAt, int mask) {
    return copy(snapshot, state, recoveryNotice, updatedAt, mask);
  }

  /**
   * Conversation id, goal, tab, last action, step count, error fields and checkpoint are always
   * taken from snapshot. If bit 0x8 or 0x100 is clear and the matching argument is null, the full
   * constructor throws NullPointerException.
   */
  public static AgentRunSnapshot copy(
      AgentRunSnapshot snapshot,
      TaskState state,
      String recoveryNotice,
      long updatedAt,
      int mask) {
    return new AgentRunSnapshot(
            snapshot.conversationId,
            snapshot.goal,
            snapshot.boundTabId,
            (mask & 0x8) != 0 ? snapshot.state : state,
            snapshot.lastAction,
            snapshot.stepCount,
            snapshot.errorKind,
            snapshot.errorMessage,
            (mask & 0x100) != 0 ? snapshot.recoveryNotice : recoveryNotice,
            snapshot.checkpointJson,
            (mask & 0x400) != 0 ? snapshot.updatedAt : updatedAt);
  }

  /**
   * True only when state is one of the seven listed running, waiting, retrying or paused states;
   * any other state gives false.
   */
  public final boolean isActive() {
    return CollectionsConverter.asCollection(
            new TaskState[] {
              TaskState.RUNNING,
              TaskState.WAITING_RESOURCE,
              TaskState.WAITING_CONFIRMATION,
              TaskState.RETRYING,
              TaskState.BACKGROUND_PAUSED,
              TaskState.MEMORY_PAUSED,
              TaskState.USER_PAUSED,
            })
        .contains(state);
  }

  /**
   * Compares all eleven fields, updatedAt included, so two snapshots that differ only in their
   * time stamp are unequal.
   */
  @Override
  public final boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof AgentRunSnapshot)) return false;
    AgentRunSnapshot o = (AgentRunSnapshot) other;
    return ObjectUtils.areEqual(conversationId, o.conversationId)
        && ObjectUtils.areEqual(goal, o.goal)
        && ObjectUtils.areEqual(boundTabId, o.boundTabId)
        && state == o.state
        && ObjectUtils.areEqual(lastAction, o.lastAction)
        && stepCount == o.stepCount
        && ObjectUtils.areEqual(errorKind, o.errorKind)
        && ObjectUtils.areEqual(errorMessage, o.errorMessage)
        && ObjectUtils.areEqual(recoveryNotice, o.recoveryNotice)
        && ObjectUtils.areEqual(checkpointJson, o.checkpointJson)
        && updatedAt == o.updatedAt;
  }

  @Override
  public final int hashCode() {
    // Null guards appear only for the three fields the constructor lets be null. Each step
    // multiplies by 31 and adds the next field's hash, in the same field order equals uses.
    int h = conversationId.hashCode();
    h = h * 31 + goal.hashCode();
    h = h * 31 + (boundTabId == null ? 0 : boundTabId.hashCode());
    h = h * 31 + state.hashCode();
    h = h * 31 + lastAction.hashCode();
    h = h * 31 + stepCount;
    h = h * 31 + (errorKind == null ? 0 : errorKind.hashCode());
    h = h * 31 + (errorMessage == null ? 0 : errorMessage.hashCode());
    h = h * 31 + recoveryNotice.hashCode();
    h = h * 31 + checkpointJson.hashCode();
    return h * 31 + Long.hashCode(updatedAt);
  }

  @Override
  public final String toString() {
    return "AgentRunSnapshot(conversationId=" + conversationId + ", goal=" + goal + ", boundTabId=" + boundTabId + ", state=" + state
        + ", lastAction=" + lastAction + ", stepCount=" + stepCount + ", errorKind=" + errorKind + ", errorMessage=" + errorMessage
        + ", recoveryNotice=" + recoveryNotice + ", checkpointJson=" + checkpointJson + ", updatedAt=" + updatedAt + ')';
  }
}
