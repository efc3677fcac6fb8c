package unnamed;

import android.widget.GridLayout;

import androidx.recyclerview.widget.RecyclerView;

/** One page (item_menu_page) of the menu pager; MenuPagerAdapter fills its grid. */
public final class MenuPageHolder extends RecyclerView.ViewHolder {
    public MenuPageHolder(GridLayout page) {
        super(page);
    }
}
