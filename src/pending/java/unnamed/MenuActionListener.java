package unnamed;

import android.view.MenuItem;

/**
 * Notified when a menu's entries change or one of its items is selected.
 */
public interface MenuActionListener {
    void onMenuChanged(MenuModel menu, MenuEntry menuItem);
    void onMenuItemSelected(MenuModel menu, MenuItem menuItem);
}
