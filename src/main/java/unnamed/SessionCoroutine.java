/*
 * Suspend block that, given DataStore MutablePreferences, stores sessionId under
 * LifecycleScopes.sessionKey. invoke builds a fresh instance bound to the preferences through
 * create and runs its body at once. The body never suspends, so Unit is returned directly.
 */
package unnamed;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SessionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the preferences passed to create; invokeSuspend reads it.
     */
    public Object scope;
    public final long sessionId;

    public SessionCoroutine(long sessionId, Continuation continuation) {
        super(2, continuation);
        this.sessionId = sessionId;
    }

    @Override
    public final Object invoke(Object settings, Object continuation) {
        MutablePreferences mutableSettings = (MutablePreferences) settings;
        // A new instance is built for each call, so the scope of the shared lambda instance is
        // never overwritten.
        SessionCoroutine coroutine = (SessionCoroutine) this.create(mutableSettings, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The body completes without suspending, so its result is ignored and Unit is returned.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        SessionCoroutine coroutine = new SessionCoroutine(this.sessionId, completion);
        coroutine.scope = obj;
        return coroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        MutablePreferences settings = (MutablePreferences) this.scope;
        // If the coroutine was resumed with a failure, that failure is rethrown before any write
        // happens.
        ResultChecks.throwOnFailure(obj);
        Preferences.Key registry = LifecycleScopes.seedKey;
        settings.set(LifecycleScopes.sessionKey, this.sessionId);
        return Unit.INSTANCE;
    }
}
