/*
 * Continuation for a suspending fetchOnce call on SettingsReader. On resume it stores the result,
 * marks the label and re-enters fetchOnce with itself, so the reader continues from its saved
 * label.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

public final class CoroutineStateMachine extends ContinuationImpl {
    public Ref.ObjectRef state;
    public final SettingsReader reader;
    public Object result;
    public int label;

    public CoroutineStateMachine(SettingsReader settingsReader, Continuation continuation) {
        super(continuation);
        this.reader = settingsReader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is set on label before fetchOnce reads it.
        this.label |= Integer.MIN_VALUE;
        return this.reader.fetchOnce(this);
    }
}
