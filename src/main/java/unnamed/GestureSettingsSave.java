/*
 * Writes six boolean switches into a DataStore MutablePreferences as one settings edit. The
 * constructor captures the values. The store then calls invoke with the mutable preferences, and
 * invoke sets each value under its LifecycleScopes key.
 */
package unnamed;

import androidx.datastore.preferences.core.MutablePreferences;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * Settings-store edit that writes the six gesture and key switches together (MainActionCoroutine
 * case 13), in BrowserGestureSettings' order.
 */
public final class GestureSettingsSave implements Function2<MutablePreferences, Continuation, Object> {
    public final boolean edgeSwipeNavigation;
    public final boolean doubleTapScrollTop;
    public final boolean longPressBackClosesTab;
    public final boolean longPressHomeNewTab;
    public final boolean longPressTabsNewTab;
    public final boolean volumeKeyPageScroll;

    public GestureSettingsSave(boolean edgeSwipeNavigation, boolean doubleTapScrollTop, boolean longPressBackClosesTab, boolean longPressHomeNewTab, boolean longPressTabsNewTab, boolean volumeKeyPageScroll, Continuation continuation) {
        this.edgeSwipeNavigation = edgeSwipeNavigation;
        this.doubleTapScrollTop = doubleTapScrollTop;
        this.longPressBackClosesTab = longPressBackClosesTab;
        this.longPressHomeNewTab = longPressHomeNewTab;
        this.longPressTabsNewTab = longPressTabsNewTab;
        this.volumeKeyPageScroll = volumeKeyPageScroll;
    }

    /**
     * Each field goes to exactly one key. Pairing a field with the wrong key would quietly store
     * one switch under another's setting, with no error. invoke returns Unit without suspending,
     * so the whole edit is done in this single call.
     */
    @Override
    public Object invoke(MutablePreferences preferences, Continuation continuation) {
        preferences.set(LifecycleScopes.edgeSwipeKey, edgeSwipeNavigation);
        preferences.set(LifecycleScopes.doubleTapTopKey, doubleTapScrollTop);
        preferences.set(LifecycleScopes.backClosesTabKey, longPressBackClosesTab);
        preferences.set(LifecycleScopes.homeNewTabKey, longPressHomeNewTab);
        preferences.set(LifecycleScopes.tabsNewTabKey, longPressTabsNewTab);
        preferences.set(LifecycleScopes.volumeScrollKey, volumeKeyPageScroll);
        return Unit.INSTANCE;
    }
}
