package unnamed;

public final class CoroutineStateMachine extends Continuation3 {
    public DataFilterState state;
    public final SettingsReader reader;
    public Object result;
    public int label;

    public CoroutineStateMachine(SettingsReader settingsReader, Continuation3 continuation) {
        super(continuation);
        this.reader = settingsReader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label so fetchOnce sees it is resuming with this continuation, not
        // starting a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.reader.fetchOnce(this);
    }
}
