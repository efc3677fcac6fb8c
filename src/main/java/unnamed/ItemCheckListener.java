/*
 * Callback pair for reporting and querying the checked state of a menu entry.
 */
package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;

public interface ItemCheckListener {
    void onItemChecked(MenuBuilder listEntry, boolean z);

    boolean isItemChecked(MenuBuilder listEntry);
}
