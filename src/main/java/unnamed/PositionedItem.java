/*
 * Immutable holder that carries a MenuPopupWindow, a MenuBuilder and an int index together as one
 * value, with no behaviour beyond its final fields.
 */
package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.MenuPopupWindow;

/**
 * (item, 消息, 序号) 三元组。
 */
public final class PositionedItem {
    public final MenuPopupWindow first;
    public final MenuBuilder second;
    public final int index;

    public PositionedItem(MenuPopupWindow first, MenuBuilder second, int index) {
        this.first = first;
        this.second = second;
        this.index = index;
    }
}
