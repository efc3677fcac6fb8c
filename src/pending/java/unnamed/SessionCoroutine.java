package unnamed;

/**
 * Suspend block that writes one session id into the settings it is run with.
 */
public final class SessionCoroutine extends SuspendBlock implements BinaryFunction {
    public Object scope;
    public final long sessionId;

    public SessionCoroutine(long sessionId, ContinuationRef continuation) {
        super(2, continuation);
        this.sessionId = sessionId;
    }

    @Override
    public final Object invoke(Object settings, Object continuation) {
        MutableSettings mutableSettings = (MutableSettings) settings;
        // Each call builds a fresh instance bound to the given continuation, then runs it straight
        // away.
        SessionCoroutine coroutine = (SessionCoroutine) this.create((ContinuationRef) continuation, mutableSettings);
        UnitValue unit = UnitValue.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final ContinuationRef create(ContinuationRef completion, Object obj) {
        // The session id is carried over. The settings object becomes this copy's scope.
        SessionCoroutine coroutine = new SessionCoroutine(this.sessionId, completion);
        coroutine.scope = obj;
        return coroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        MutableSettings settings = (MutableSettings) this.scope;
        // A failed resume result is rethrown before anything is written.
        ResultChecks.throwOnFailure(obj);
        StoreRegistry registry = LifecycleScopes.registry;
        // Overwrites any earlier value stored under the session key.
        settings.put(LifecycleScopes.sessionKey, this.sessionId);
        return UnitValue.INSTANCE;
    }
}
