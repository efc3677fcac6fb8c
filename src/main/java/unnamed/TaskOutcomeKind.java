package unnamed;

/**
 * How an agent run ended: done, stopped at an action the user must take or refused, or out of
 * steps. Only COMPLETED ends the run; the others leave it paused (RemovableTask).
 */
public enum TaskOutcomeKind {
    COMPLETED("已完成"),
    NEEDS_USER("需要用户处理"),
    STEP_LIMIT("已达步数上限");

    public final String label;

    TaskOutcomeKind(String label) {
        this.label = label;
    }
}
