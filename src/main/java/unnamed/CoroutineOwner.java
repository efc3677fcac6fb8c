package unnamed;

import androidx.datastore.preferences.core.Preferences;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Collector of one settings flow (Flow.map over the store's data): each Preferences the store
 * emits is turned into the value of setting {@code index} by the reader and handed downstream.
 */
public final class CoroutineOwner implements FlowCollector {
    public final FlowCollector downstream;
    public final SettingsReader reader;
    public final int index;

    public CoroutineOwner(FlowCollector downstream, SettingsReader reader, int index) {
        this.downstream = downstream;
        this.reader = reader;
        this.index = index;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        return execute(value, continuation);
    }

    // TaskSuspendContinuation carries the label while downstream suspends; on resume it calls
    // execute again with itself.
    public final Object execute(Object value, Continuation continuation) {
        TaskSuspendContinuation frame;
        if (continuation instanceof TaskSuspendContinuation
                && (((TaskSuspendContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            frame = (TaskSuspendContinuation) continuation;
            frame.label -= Integer.MIN_VALUE;
        } else {
            frame = new TaskSuspendContinuation(this, continuation);
        }
        switch (frame.label) {
            case 0:
                ResultKt.throwOnFailure(frame.result);
                frame.label = 1;
                if (this.downstream.emit(this.reader.valueOf(this.index, (Preferences) value), frame)
                        == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return CoroutineSingletons.COROUTINE_SUSPENDED;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(frame.result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
