package unnamed;

import androidx.datastore.preferences.core.MutablePreferences;

import java.util.Collection;
import java.util.LinkedHashSet;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * Settings-store edit that writes a set of ids; kind 1 is the hidden tool actions
 * (MainActionCoroutine case 5), the only set the code saves.
 */
public final class SetSettingSave implements Function2<MutablePreferences, Continuation, Object> {
    public final Collection<String> ids;
    public final int kind;

    public SetSettingSave(Collection<String> ids, Continuation continuation, int kind) {
        this.ids = ids;
        this.kind = kind;
    }

    @Override
    public Object invoke(MutablePreferences preferences, Continuation continuation) {
        preferences.set(LifecycleScopes.hiddenToolsKey, new LinkedHashSet<>(ids));
        return Unit.INSTANCE;
    }
}
