package unnamed;

import java.util.Set;

import kotlin.jvm.functions.Function1;

/**
 * One predicate for several callers, picked by kind; arg is what the kind works on.
 */
public final class StepPredicate implements Function1 {
    public final int kind;
    public final Object arg;

    public StepPredicate(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final Object invoke(Object item) {
        switch (this.kind) {
            case 3:
                // arg is the step just run (StepRunnerCallback): an entry of the same number leaves
                // the list, so the new one ends up last.
                return ((ScanEntry) item).number == ((ScanEntry) this.arg).number;
            case 4:
                // arg is the agent task just deleted: its row leaves the sheet's list.
                return ((AgentTask) item).id.equals(((AgentTask) this.arg).id);
            case 9:
                // arg is the set of items kept so far: add is false for a repeat, so each item
                // passes only the first time.
                return ((Set) this.arg).add(item);
            default:
                throw new IllegalArgumentException("Unknown predicate kind " + this.kind);
        }
    }
}
