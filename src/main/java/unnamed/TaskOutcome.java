package unnamed;

import java.util.List;

/** The result of PagePlanner.execute: how the run ended, the steps it ran and the model's answer. */
public final class TaskOutcome {
    public final TaskOutcomeKind status;
    public final List<ScanEntry> steps;
    public final String answer;

    public TaskOutcome(TaskOutcomeKind status, List<ScanEntry> steps, String answer) {
        this.status = status;
        this.steps = steps;
        this.answer = answer;
    }
}
