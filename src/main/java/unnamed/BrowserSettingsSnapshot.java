/*
 * Immutable record of the browser's user settings, gathered into one value so it can be compared,
 * hashed and printed as a whole. equals, hashCode and toString each walk the fields in declaration
 * order. Two snapshots built from the same settings therefore compare equal, and a change to any
 * single field makes them differ. A new field must be added to the constructor and to all three
 * methods to take part.
 */
package unnamed;

import java.util.List;
import java.util.Set;

public final class BrowserSettingsSnapshot {
    public final boolean darkMode;
    public final boolean desktopMode;
    /**
     * Kept as a plain int; no range is checked here.
     */
    public final int textZoom;
    /**
     * Compared by calling equals on this instance, so equals expects it to be non-null. The same
     * holds for homePageUrl, newTabPageUrl, toolActionOrder and contentBlockingMode.
     */
    public final String searchTemplate;
    public final String homePageUrl;
    public final String newTabPageUrl;
    /**
     * The only argument the constructor null-checks; equals compares it with ObjectUtils.areEqual.
     */
    public final List quickAccessItems;
    public final boolean onlineSearchSuggestions;
    public final boolean localAddressSuggestions;
    /**
     * Order matters here: List equality compares element by element, so the same actions in a
     * different order make two snapshots differ.
     */
    public final List toolActionOrder;
    /**
     * May be null: equals uses ObjectUtils.areEqual, and hashCode counts a null set as 0.
     */
    public final Set hiddenToolActions;
    public final boolean autoHideBrowserChrome;
    /**
     * Stored as a string; this class does not check its value.
     */
    public final String contentBlockingMode;
    public final boolean edgeSwipeNavigation;
    public final boolean doubleTapScrollTop;
    public final boolean longPressBackClosesTab;
    public final boolean longPressHomeNewTab;
    public final boolean longPressTabsNewTab;
    public final boolean volumeKeyPageScroll;
    public final boolean cloudSyncEnabled;
    /**
     * Compared exactly and hashed with Long.hashCode, so any new completion time yields a snapshot
     * that is not equal.
     */
    public final long cloudSyncLastCompletedAt;

    public BrowserSettingsSnapshot(boolean darkMode, boolean desktopMode, int textZoom, String searchTemplate, String homePageUrl, String newTabPageUrl, List quickAccessItems, boolean onlineSearchSuggestions, boolean localAddressSuggestions, List toolActionOrder, Set hiddenToolActions, boolean autoHideBrowserChrome, String contentBlockingMode, boolean edgeSwipeNavigation, boolean doubleTapScrollTop, boolean longPressBackClosesTab, boolean longPressHomeNewTab, boolean longPressTabsNewTab, boolean volumeKeyPageScroll, boolean cloudSyncEnabled, long cloudSyncLastCompletedAt) {
        // getClass serves as a null check: a null quickAccessItems throws NullPointerException
        // before any field is assigned.
        quickAccessItems.getClass();
        this.darkMode = darkMode;
        this.desktopMode = desktopMode;
        this.textZoom = textZoom;
        this.searchTemplate = searchTemplate;
        this.homePageUrl = homePageUrl;
        this.newTabPageUrl = newTabPageUrl;
        this.quickAccessItems = quickAccessItems;
        this.onlineSearchSuggestions = onlineSearchSuggestions;
        this.localAddressSuggestions = localAddressSuggestions;
        this.toolActionOrder = toolActionOrder;
        this.hiddenToolActions = hiddenToolActions;
        this.autoHideBrowserChrome = autoHideBrowserChrome;
        this.contentBlockingMode = contentBlockingMode;
        this.edgeSwipeNavigation = edgeSwipeNavigation;
        this.doubleTapScrollTop = doubleTapScrollTop;
        this.longPressBackClosesTab = longPressBackClosesTab;
        this.longPressHomeNewTab = longPressHomeNewTab;
        this.longPressTabsNewTab = longPressTabsNewTab;
        this.volumeKeyPageScroll = volumeKeyPageScroll;
        this.cloudSyncEnabled = cloudSyncEnabled;
        this.cloudSyncLastCompletedAt = cloudSyncLastCompletedAt;
    }

    public final boolean equals(Object obj) {
        // Identity short-circuits; otherwise every field must match, with booleans and numbers
        // compared by == and strings and lists by equals.
        if (this == obj || ((obj instanceof BrowserSettingsSnapshot) && this.darkMode == ((BrowserSettingsSnapshot) obj).darkMode && this.desktopMode == ((BrowserSettingsSnapshot) obj).desktopMode && this.textZoom == ((BrowserSettingsSnapshot) obj).textZoom && this.searchTemplate.equals(((BrowserSettingsSnapshot) obj).searchTemplate) && this.homePageUrl.equals(((BrowserSettingsSnapshot) obj).homePageUrl) && this.newTabPageUrl.equals(((BrowserSettingsSnapshot) obj).newTabPageUrl) && ObjectUtils.areEqual(this.quickAccessItems, ((BrowserSettingsSnapshot) obj).quickAccessItems) && this.onlineSearchSuggestions == ((BrowserSettingsSnapshot) obj).onlineSearchSuggestions && this.localAddressSuggestions == ((BrowserSettingsSnapshot) obj).localAddressSuggestions && this.toolActionOrder.equals(((BrowserSettingsSnapshot) obj).toolActionOrder) && ObjectUtils.areEqual(this.hiddenToolActions, ((BrowserSettingsSnapshot) obj).hiddenToolActions) && this.autoHideBrowserChrome == ((BrowserSettingsSnapshot) obj).autoHideBrowserChrome && this.contentBlockingMode.equals(((BrowserSettingsSnapshot) obj).contentBlockingMode) && this.edgeSwipeNavigation == ((BrowserSettingsSnapshot) obj).edgeSwipeNavigation && this.doubleTapScrollTop == ((BrowserSettingsSnapshot) obj).doubleTapScrollTop && this.longPressBackClosesTab == ((BrowserSettingsSnapshot) obj).longPressBackClosesTab && this.longPressHomeNewTab == ((BrowserSettingsSnapshot) obj).longPressHomeNewTab && this.longPressTabsNewTab == ((BrowserSettingsSnapshot) obj).longPressTabsNewTab && this.volumeKeyPageScroll == ((BrowserSettingsSnapshot) obj).volumeKeyPageScroll && this.cloudSyncEnabled == ((BrowserSettingsSnapshot) obj).cloudSyncEnabled && this.cloudSyncLastCompletedAt == ((BrowserSettingsSnapshot) obj).cloudSyncLastCompletedAt)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Folds in darkMode, desktopMode, textZoom and the three URL strings in that order,
        // starting from Boolean.hashCode(darkMode) * 31 and using multiplier 31 at each step.
        int prefixHash = HashUtil.addHash(this.newTabPageUrl, HashUtil.addHash(this.homePageUrl, HashUtil.addHash(this.searchTemplate, HashUtils.addIntHash(this.textZoom, HashUtils.addBooleanHash(Boolean.hashCode(this.darkMode) * 31, 31, this.desktopMode), 31), 31), 31), 31);
        // Adds the quick access list hash, then the two suggestion flags.
        int listsHash = HashUtils.addBooleanHash(HashUtils.addBooleanHash((this.quickAccessItems.hashCode() + prefixHash) * 31, 31, this.onlineSearchSuggestions), 31, this.localAddressSuggestions);
        int hashCode = (this.toolActionOrder.hashCode() + listsHash) * 31;
        Set set = this.hiddenToolActions;
        // The remaining fields are folded in declaration order. A null hiddenToolActions adds 0,
        // and cloudSyncLastCompletedAt is added last without a further multiply.
        return Long.hashCode(this.cloudSyncLastCompletedAt) + HashUtils.addBooleanHash(HashUtils.addBooleanHash(HashUtils.addBooleanHash(HashUtils.addBooleanHash(HashUtils.addBooleanHash(HashUtils.addBooleanHash(HashUtils.addBooleanHash(HashUtil.addHash(this.contentBlockingMode, HashUtils.addBooleanHash((hashCode + (set != null ? set.hashCode() : 0)) * 31, 31, this.autoHideBrowserChrome), 31), 31, this.edgeSwipeNavigation), 31, this.doubleTapScrollTop), 31, this.longPressBackClosesTab), 31, this.longPressHomeNewTab), 31, this.longPressTabsNewTab), 31, this.volumeKeyPageScroll), 31, this.cloudSyncEnabled);
    }

    public final String toString() {
        // Prints each field as name=value in declaration order, for example
        // BrowserSettingsSnapshot(darkMode=true, desktopMode=false, textZoom=100, ...).
        StringBuilder sb = new StringBuilder("BrowserSettingsSnapshot(darkMode=");
        sb.append(this.darkMode);
        sb.append(", desktopMode=");
        sb.append(this.desktopMode);
        sb.append(", textZoom=");
        sb.append(this.textZoom);
        sb.append(", searchTemplate=");
        sb.append(this.searchTemplate);
        sb.append(", homePageUrl=");
        // The helper receives homePageUrl, the newTabPageUrl label and value, and the
        // quickAccessItems label, in the same order the surrounding appends use.
        HashUtil.appendFields(sb, this.homePageUrl, ", newTabPageUrl=", this.newTabPageUrl, ", quickAccessItems=");
        sb.append(this.quickAccessItems);
        sb.append(", onlineSearchSuggestions=");
        sb.append(this.onlineSearchSuggestions);
        sb.append(", localAddressSuggestions=");
        sb.append(this.localAddressSuggestions);
        sb.append(", toolActionOrder=");
        sb.append(this.toolActionOrder);
        sb.append(", hiddenToolActions=");
        sb.append(this.hiddenToolActions);
        sb.append(", autoHideBrowserChrome=");
        sb.append(this.autoHideBrowserChrome);
        sb.append(", contentBlockingMode=");
        sb.append(this.contentBlockingMode);
        sb.append(", edgeSwipeNavigation=");
        sb.append(this.edgeSwipeNavigation);
        sb.append(", doubleTapScrollTop=");
        sb.append(this.doubleTapScrollTop);
        sb.append(", longPressBackClosesTab=");
        sb.append(this.longPressBackClosesTab);
        sb.append(", longPressHomeNewTab=");
        sb.append(this.longPressHomeNewTab);
        sb.append(", longPressTabsNewTab=");
        sb.append(this.longPressTabsNewTab);
        sb.append(", volumeKeyPageScroll=");
        sb.append(this.volumeKeyPageScroll);
        sb.append(", cloudSyncEnabled=");
        sb.append(this.cloudSyncEnabled);
        sb.append(", cloudSyncLastCompletedAt=");
        // Printed as the raw long, without formatting.
        sb.append(this.cloudSyncLastCompletedAt);
        sb.append(')');
        return sb.toString();
    }
}
