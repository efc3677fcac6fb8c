/*
 * Holds six on/off gesture preferences as an immutable value; equals, hashCode and toString all
 * cover exactly those six fields. The no-argument constructor supplies the default set, so two
 * default instances compare equal and hash alike.
 */
package unnamed;

public final class BrowserGestureSettings {
    public final boolean doubleTapScrollTop;
    public final boolean edgeSwipeNavigation;
    public final boolean longPressBackClosesTab;
    public final boolean longPressHomeNewTab;
    public final boolean longPressTabsNewTab;
    public final boolean volumeKeyPageScroll;

    /**
     * Arguments follow this parameter order, not the order the fields are declared in, so passing
     * them in declaration order would swap edgeSwipeNavigation and doubleTapScrollTop.
     */
    public BrowserGestureSettings(boolean edgeSwipeNavigation, boolean doubleTapScrollTop, boolean longPressBackClosesTab, boolean longPressHomeNewTab, boolean longPressTabsNewTab, boolean volumeKeyPageScroll) {
        this.edgeSwipeNavigation = edgeSwipeNavigation;
        this.doubleTapScrollTop = doubleTapScrollTop;
        this.longPressBackClosesTab = longPressBackClosesTab;
        this.longPressHomeNewTab = longPressHomeNewTab;
        this.longPressTabsNewTab = longPressTabsNewTab;
        this.volumeKeyPageScroll = volumeKeyPageScroll;
    }

    public BrowserGestureSettings() {
        // Defaults: the three long-press actions are on, while edge swipe, double-tap scroll to
        // top and volume-key paging are off.
        this(false, false, true, true, true, false);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BrowserGestureSettings)) {
            return false;
        }
        BrowserGestureSettings browserGestureSettings = (BrowserGestureSettings) other;
        // Fields are compared one at a time, and the first difference returns false.
        if (this.edgeSwipeNavigation != browserGestureSettings.edgeSwipeNavigation) {
            return false;
        }
        if (this.doubleTapScrollTop != browserGestureSettings.doubleTapScrollTop) {
            return false;
        }
        if (this.longPressBackClosesTab != browserGestureSettings.longPressBackClosesTab) {
            return false;
        }
        if (this.longPressHomeNewTab != browserGestureSettings.longPressHomeNewTab) {
            return false;
        }
        if (this.longPressTabsNewTab != browserGestureSettings.longPressTabsNewTab) {
            return false;
        }
        return this.volumeKeyPageScroll == browserGestureSettings.volumeKeyPageScroll;
    }

    @Override
    public final int hashCode() {
        // Starts from edgeSwipeNavigation times 31, folds in the next four fields with
        // HashUtils.combine using 31, then adds the last field's hash. It reads the same six
        // fields as equals, so equal settings always hash equally.
        return Boolean.hashCode(this.volumeKeyPageScroll) + HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(Boolean.hashCode(this.edgeSwipeNavigation) * 31, 31, this.doubleTapScrollTop), 31, this.longPressBackClosesTab), 31, this.longPressHomeNewTab), 31, this.longPressTabsNewTab);
    }

    @Override
    public final String toString() {
        // Default settings print as BrowserGestureSettings(edgeSwipeNavigation=false,
        // doubleTapScrollTop=false, longPressBackClosesTab=true, longPressHomeNewTab=true,
        // longPressTabsNewTab=true, volumeKeyPageScroll=false).
        StringBuilder stringBuilder = new StringBuilder("BrowserGestureSettings(edgeSwipeNavigation=");
        stringBuilder.append(this.edgeSwipeNavigation);
        stringBuilder.append(", doubleTapScrollTop=");
        stringBuilder.append(this.doubleTapScrollTop);
        stringBuilder.append(", longPressBackClosesTab=");
        stringBuilder.append(this.longPressBackClosesTab);
        stringBuilder.append(", longPressHomeNewTab=");
        stringBuilder.append(this.longPressHomeNewTab);
        stringBuilder.append(", longPressTabsNewTab=");
        stringBuilder.append(this.longPressTabsNewTab);
        stringBuilder.append(", volumeKeyPageScroll=");
        stringBuilder.append(this.volumeKeyPageScroll);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
