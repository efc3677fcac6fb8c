package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Settings write step: id 0 stores the encoded list with a timestamp; any other id stores a
 * cleaned comma-joined list.
 */
public final class SettingsWriter extends SuspendBlock implements TwoArgFunction {
    public final int id;
    public Object editor;
    public final List values;

    public SettingsWriter(List list, Resumable continuation, int i) {
        super(2, continuation);
        this.id = i;
        this.values = list;
    }

    /**
     * Both ids take the same path: a fresh instance is bound to the editor and run at once.
     */
    @Override
    public final Object invoke(Object editorArg, Object continuation) {
        int onEvent = this.id;
        UnitResult unit = UnitResult.INSTANCE;
        SettingsEditor settingsEditor = (SettingsEditor) editorArg;
        Resumable resumable = (Resumable) continuation;
        switch (onEvent) {
            case 0:
                ((SettingsWriter) create(resumable, settingsEditor)).invokeSuspend(unit);
                return unit;
            default:
                ((SettingsWriter) create(resumable, settingsEditor)).invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Resumable create(Resumable continuation, Object obj) {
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
        UnitResult unit = UnitResult.INSTANCE;
        List list = this.values;
        SettingsEditor settingsEditor = (SettingsEditor) this.editor;
        switch (onEvent) {
            case 0:
                ViewAndCoroutineUtils.throwOnFailure(obj);
                CoroutineContext3 listKey = LifecycleScopes.ENCODED_LIST_KEY;
                String prefix = ListCodec.PREFIX;
                settingsEditor.put(listKey, ListCodec.encode(list));
                // The timestamp goes into the same editor call, so it is written along with the
                // list.
                settingsEditor.put(LifecycleScopes.UPDATED_AT_KEY, new Long(System.currentTimeMillis()));
                return unit;
            default:
                ViewAndCoroutineUtils.throwOnFailure(obj);
                CoroutineContext3 joinedKey = LifecycleScopes.JOINED_LIST_KEY;
                // Every element must be a String or the cast throws.
                ArrayList arrayList = new ArrayList(CollectionUtils4.sizeOrDefault(list));
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    arrayList.add(StringUtils.trim((String) it.next()).toString());
                }
                // Example: [" a", "b ", "  ", "a"] becomes "a,b"; the LinkedHashSet keeps
                // first-seen order.
                ArrayList nonBlank = new ArrayList();
                Iterator iterator = arrayList.iterator();
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    if (!StringUtils.isBlank((String) next)) {
                        nonBlank.add(next);
                    }
                }
                // Trimmed, non-blank, de-duplicated entries joined with commas
                settingsEditor.put(joinedKey, CollectionUtils.joinToString(CollectionUtils.toList(new LinkedHashSet(nonBlank)), ",", null, null, null, 62));
                return unit;
        }
    }
}
