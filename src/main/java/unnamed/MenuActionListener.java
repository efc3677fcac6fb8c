/*
 * Two callbacks: one receives a MenuBuilder with a changed MenuItemImpl, the other a MenuBuilder
 * with a selected MenuItem.
 */
package unnamed;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

public interface MenuActionListener {
    void onMenuChanged(MenuBuilder menu, MenuItemImpl menuItem);
    void onMenuItemSelected(MenuBuilder menu, MenuItem menuItem);
}
