/*
 * Passes each value a flow emits to the activity's agent panel update, cast to AgentRuntimeState.
 * Equality and hash are those of an UpdateAgentPanelReference on the same activity, so two
 * collectors wrapping one activity compare equal.
 */
package unnamed;

import com.kh.browser.MainActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class ActivityRef implements FlowCollector {
    public final MainActivity activity;

    public ActivityRef(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean equals(Object other) {
        return (other instanceof FlowCollector) && (other instanceof ActivityRef) &&
                new UpdateAgentPanelReference(this.activity).equals(
                        new UpdateAgentPanelReference(((ActivityRef) other).activity));
    }

    @Override
    public final int hashCode() {
        return new UpdateAgentPanelReference(this.activity).hashCode();
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // A value of another type throws ClassCastException here, inside the collecting coroutine.
        this.activity.updateAgentPanel((AgentRuntimeState) value);
        return Unit.INSTANCE;
    }
}
