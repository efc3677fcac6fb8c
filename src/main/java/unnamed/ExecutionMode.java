package unnamed;

/**
 * How far the agent may act on its own, in ActionGuard's ordinal order: 0 only reads, 1 asks
 * before every action but reading, 2 asks before typing, commits and tab or address changes, 3 asks
 * before every interactive action. A conversation keeps its mode by name (authorization column).
 */
public enum ExecutionMode {
    OBSERVE("只读"),
    CONFIRM_ALL("每步确认"),
    CONFIRM_SENSITIVE("敏感操作确认"),
    CONFIRM_INTERACTIVE("交互前确认");

    public final String label;

    ExecutionMode(String label) {
        this.label = label;
    }
}
