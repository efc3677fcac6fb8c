/*
 * Immutable pair of a tab set and an optional active value, with value equality; EMPTY has an
 * empty set and no active value.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Set;

public final class TabState {
    public static final TabState EMPTY;
    public final Set tabs;
    public final NumberParsing activeTab;

    static {
        ArrayList arrayList = new ArrayList();
        EMPTY = new TabState(CollectionUtils.toSet(arrayList), null);
    }

    public TabState(Set tabs, NumberParsing numberParsing) {
        this.tabs = tabs;
        this.activeTab = numberParsing;
    }

    public final TabState withActiveTab(NumberParsing numberParsing) {
        if (ObjectUtils.areEqual(this.activeTab, numberParsing)) {
            // Returns this same instance when the active value is unchanged, so callers can detect
            // a no-op by identity.
            return this;
        }
        return new TabState(this.tabs, numberParsing);
    }

    public final boolean equals(Object obj) {
        if ((obj instanceof TabState)
                && ((TabState) obj).tabs.equals(this.tabs)
                && ObjectUtils.areEqual(((TabState) obj).activeTab, this.activeTab)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Starts from the set hash plus 1517, multiplies by 41, then adds the active value's hash,
        // or 0 when it is null.
        int hashCode = (this.tabs.hashCode() + 1517) * 41;
        NumberParsing numberParsing = this.activeTab;
        return hashCode + (numberParsing != null ? numberParsing.hashCode() : 0);
    }
}
