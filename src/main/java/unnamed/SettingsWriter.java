/*
 * Preferences edit block, run as a coroutine, that writes a string list in one of two forms chosen
 * by id. invoke makes a fresh copy through create, which binds the MutablePreferences editor to
 * the copy's editor field, and then runs invokeSuspend on that copy, which reads the field. Id 0
 * stores the list encoded by ListCodec plus the current time under UPDATED_AT_KEY. Any other id
 * stores a cleaned, comma-joined form under JOINED_LIST_KEY.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SettingsWriter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int id;
    /**
     * Null on an instance built by the constructor; only copies made by create have it set, so
     * invokeSuspend must run on such a copy.
     */
    public Object editor;
    public final List values;

    public SettingsWriter(List list, Continuation continuation, int i) {
        super(2, continuation);
        this.id = i;
        this.values = list;
    }

    @Override
    public final Object invoke(Object editorArg, Object continuation) {
        int onEvent = this.id;
        Unit unit = Unit.INSTANCE;
        MutablePreferences settingsEditor = (MutablePreferences) editorArg;
        Continuation resumable = (Continuation) continuation;
        switch (onEvent) {
            case 0:
                ((SettingsWriter) create(settingsEditor, resumable)).invokeSuspend(unit);
                return unit;
            default:
                ((SettingsWriter) create(settingsEditor, resumable)).invokeSuspend(unit);
                return unit;
        }
    }

    /**
     * Each copy keeps the same list and id, so the branch chosen at construction carries through
     * to invokeSuspend.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.id) {
            case 0: {
                SettingsWriter settingsWriter = new SettingsWriter(this.values, continuation, 0);
                settingsWriter.editor = obj;
                return settingsWriter;
            }
            default: {
                SettingsWriter settingsWriter = new SettingsWriter(this.values, continuation, 1);
                settingsWriter.editor = obj;
                return settingsWriter;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int onEvent = this.id;
        Unit unit = Unit.INSTANCE;
        List list = this.values;
        MutablePreferences settingsEditor = (MutablePreferences) this.editor;
        switch (onEvent) {
            case 0:
                ResultChecks.throwOnFailure(obj);
                Preferences.Key listKey = LifecycleScopes.ENCODED_LIST_KEY;
                String prefix = ListCodec.PREFIX;
                settingsEditor.set(listKey, ListCodec.encode(list));
                // The timestamp is stored in epoch milliseconds, written in the same edit as the
                // encoded list.
                settingsEditor.set(LifecycleScopes.UPDATED_AT_KEY, new Long(System.currentTimeMillis()));
                return unit;
            default:
                ResultChecks.throwOnFailure(obj);
                Preferences.Key joinedKey = LifecycleScopes.JOINED_LIST_KEY;
                ArrayList arrayList = new ArrayList(CollectionUtils4.capacityOf(list));
                // Example: ["a", " b ", "", "a"] trims to ["a", "b", "", "a"], and dropping the
                // blank gives ["a", "b", "a"]. The LinkedHashSet then keeps first-seen order,
                // giving "a,b".
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    arrayList.add(StringUtils.trim((String) it.next()).toString());
                }
                ArrayList nonBlank = new ArrayList();
                Iterator iterator = arrayList.iterator();
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    if (!StringUtils.isBlank((String) next)) {
                        nonBlank.add(next);
                    }
                }
                // Trimmed, non-blank, de-duplicated entries joined with commas
                settingsEditor.set(joinedKey, CollectionUtils.joinToString(CollectionUtils.toList(new LinkedHashSet(nonBlank)), ",", null, null, null, 62));
                return unit;
        }
    }
}
