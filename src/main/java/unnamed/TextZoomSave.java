/*
 * Holds one zoom value from construction and, when the settings store runs it as an edit, writes
 * that value into the preferences being changed, then returns Unit.
 */
package unnamed;

import androidx.datastore.preferences.core.MutablePreferences;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * Settings-store edit that writes the browser-wide text zoom (MainActionCoroutine case 0).
 */
public final class TextZoomSave implements Function2<MutablePreferences, Continuation, Object> {
    public final int textZoom;

    public TextZoomSave(int textZoom, Continuation continuation) {
        this.textZoom = textZoom;
    }

    @Override
    public Object invoke(MutablePreferences preferences, Continuation continuation) {
        // Replaces any earlier value under the key; the number is stored as given, without
        // snapping to a zoom level.
        preferences.set(LifecycleScopes.textZoomKey, textZoom);
        return Unit.INSTANCE;
    }
}
