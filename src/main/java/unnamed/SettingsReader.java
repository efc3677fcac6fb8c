/*
 * Builds nine flows over the store's single data flow, each mapping every new Preferences value
 * through valueOf with its own index. fetchOnce reads the stored values once as a suspend call.
 * The static snapshotOf turns one Preferences value into the settings bundle the start uses. The
 * index each constructor call passes must match the case in valueOf that reads the intended key.
 */
package unnamed;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import java.util.List;

import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

/**
 * Settings repository over the browser_preferences store. Each flow is the store's data mapped to
 * one setting (IndexedCollector with the index valueOf knows); a missing key gives its default.
 */
public final class SettingsReader {
    public final Context context;
    /**
     * The shared store from BrowserDataStoreHolder; every flow and fetchOnce read its data.
     */
    public final DataStore<Preferences> store;
    public final Flow<String> accountIdFlow;
    public final Flow<String> cursorFlow;
    public final Flow<String> historySyncState;
    public final Flow<Long> portableSettingsUpdatedAt;
    public final Flow<Long> quickAccessUpdatedAt;
    public final Flow<List<QuickAccessItem>> quickAccessItems;
    public final Flow<String> searchTemplate;
    public final Flow<String> homePageUrl;
    public final Flow<String> newTabPageUrl;

    public SettingsReader(Context context) {
        this.context = context;
        this.store = BrowserDataStoreHolder.getBrowserDataStore(context);
        // One source flow is shared, but each collector maps it on its own, so each collection of
        // a setting reads the store again.
        Flow data = this.store.getData();
        this.accountIdFlow = new IndexedCollector(data, this, 0);
        this.cursorFlow = new IndexedCollector(data, this, 1);
        this.historySyncState = new IndexedCollector(data, this, 2);
        this.portableSettingsUpdatedAt = new IndexedCollector(data, this, 3);
        this.quickAccessUpdatedAt = new IndexedCollector(data, this, 4);
        this.quickAccessItems = new IndexedCollector(data, this, 5);
        this.searchTemplate = new IndexedCollector(data, this, 6);
        this.homePageUrl = new IndexedCollector(data, this, 7);
        // Index 8 has no case of its own: it lands in valueOf's default branch, which reads
        // secondaryHostKey.
        this.newTabPageUrl = new IndexedCollector(data, this, 8);
    }

    // The map transform of flow index: the stored value, or the default when never saved.
    public final Object valueOf(int index, Preferences preferences) {
        // Each case answers one constructor index; an unlisted index, including any above 8, falls
        // through to the default branch.
        switch (index) {
            case 0:
                return orDefault(preferences.get(LifecycleScopes.storedIdKey), "");
            case 1:
                return orDefault(preferences.get(LifecycleScopes.countKey), "");
            case 2:
                // A history sync state that was never written reads as the empty JSON object "{}".
                return orDefault(preferences.get(LifecycleScopes.jsonKey), "{}");
            case 3:
                return orDefault(preferences.get(LifecycleScopes.timestampKey), 0L);
            case 4:
                return orDefault(preferences.get(LifecycleScopes.UPDATED_AT_KEY), 0L);
            case 5:
                // When the decoder yields null, this flow gives an empty list, whereas snapshotOf
                // falls back to AppDefaults' quick access items.
                return orDefault(ListCodec.decode(preferences.get(LifecycleScopes.ENCODED_LIST_KEY)), CollectionsKt.emptyList());
            case 6:
                return orDefault(preferences.get(LifecycleScopes.linkKey), "");
            case 7:
                return orDefault(preferences.get(LifecycleScopes.hostKey), "");
            default:
                return orDefault(preferences.get(LifecycleScopes.secondaryHostKey), "");
        }
    }

    /**
     * Shared by both paths; callers cast the result to the key's type.
     */
    private static Object orDefault(Object value, Object fallback) {
        return value != null ? value : fallback;
    }

    // Suspends until the store has read its file, then returns the Preferences as they are now.
    public final Object fetchOnce(Continuation continuation) {
        CoroutineStateMachine frame;
        // A continuation that has the sign bit set in its label is this function's own frame being
        // resumed, and clearing the bit restores the real label.
        if (continuation instanceof CoroutineStateMachine
                && (((CoroutineStateMachine) continuation).label & Integer.MIN_VALUE) != 0) {
            frame = (CoroutineStateMachine) continuation;
            frame.label -= Integer.MIN_VALUE;
        } else {
            // First entry: a new frame wraps the caller's continuation so it can be resumed later.
            frame = new CoroutineStateMachine(this, continuation);
        }
        Object result = frame.result;
        switch (frame.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // The label moves to 1 before first is called, so a resume after suspension enters
                // case 1 instead of reading the store again.
                frame.label = 1;
                result = FlowKt.first(this.store.getData(), frame);
                // When first suspends, the marker is passed up, and the Preferences later arrive
                // in frame.result.
                if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result;
                }
                break;
            case 1:
                // Rethrows a failure that first delivered on resume, such as an error reading the
                // store.
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return result;
    }

    // Every stored setting as one snapshot (what the start restores); a missing key gives the
    // default a new user starts with.
    public static BrowserSettingsSnapshot snapshotOf(Preferences p) {
        // This template is kept only when normalizeSearchError returns null for it; otherwise the
        // second value of MainActivity.SEARCH_ENGINES' first entry replaces it.
        String template = (String) orDefault(p.get(LifecycleScopes.linkKey), "");
        // Tool ids stored comma-joined: "a,b" becomes [a, b], and a missing or empty value becomes
        // an empty list.
        String joinedTools = (String) p.get(LifecycleScopes.JOINED_LIST_KEY);
        List quickAccess = ListCodec.decode(p.get(LifecycleScopes.ENCODED_LIST_KEY));
        // Arguments are positional and must follow BrowserSettingsSnapshot's constructor order;
        // the first is always false. Missing values default to a text zoom of 100 and the mode
        // "balanced".
        return new BrowserSettingsSnapshot(false,
                flag(p, LifecycleScopes.thirdToggleKey, false),
                (Integer) orDefault(p.get(LifecycleScopes.textZoomKey), 100),
                UrlValidator.normalizeSearchError(template) == null ? template : com.kh.browser.MainActivity.SEARCH_ENGINES.get(0).getSecond(),
                (String) orDefault(p.get(LifecycleScopes.hostKey), ""),
                (String) orDefault(p.get(LifecycleScopes.secondaryHostKey), ""),
                quickAccess != null ? quickAccess : AppDefaults.quickAccessItems,
                flag(p, LifecycleScopes.fifthToggleKey, true),
                flag(p, LifecycleScopes.fourthToggleKey, true),
                joinedTools == null || joinedTools.isEmpty() ? CollectionsKt.emptyList() : java.util.Arrays.asList(joinedTools.split(",")),
                p.get(LifecycleScopes.hiddenToolsKey),
                flag(p, LifecycleScopes.firstToggleKey, true),
                (String) orDefault(p.get(LifecycleScopes.titleKey), "balanced"),
                flag(p, LifecycleScopes.edgeSwipeKey, false),
                flag(p, LifecycleScopes.doubleTapTopKey, false),
                flag(p, LifecycleScopes.backClosesTabKey, true),
                flag(p, LifecycleScopes.homeNewTabKey, true),
                flag(p, LifecycleScopes.tabsNewTabKey, true),
                flag(p, LifecycleScopes.volumeScrollKey, false),
                flag(p, LifecycleScopes.secondToggleKey, false),
                (Long) orDefault(p.get(LifecycleScopes.sessionKey), 0L));
    }

    /**
     * Reads a yes/no setting, giving the fallback when the key was never saved.
     */
    private static boolean flag(Preferences p, Preferences.Key<Boolean> key, boolean fallback) {
        Boolean value = p.get(key);
        return value != null ? value : fallback;
    }
}
