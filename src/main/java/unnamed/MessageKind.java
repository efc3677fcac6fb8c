package unnamed;

/**
 * What a process card of the agent thread shows; its name is the type column of the stored
 * history row.
 */
public enum MessageKind {
    THINKING, PLAN, STEPS
}
