/*
 * Shows a menu model as a list inside an expanded menu view, and opens any submenu that has
 * visible items as a separate dialog. The adapter is created lazily and shared by createMenuView
 * and the submenu path. initForMenu sets the menu and refreshes the adapter, and onItemClick hands
 * the tapped item back to the menu. Close and submenu events go to the registered callback when
 * one is set. onItemClick uses the menu without a null check, so initForMenu must run before any
 * item click.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.appcompat.view.menu.ExpandedMenuView;

import com.kh.browser.R;

public final class ListMenuPresenter implements MenuPresenterContract, AdapterView.OnItemClickListener {
    public ItemCheckListener callback;
    public Context context;
    public LayoutInflater inflater;
    /**
     * Created by the first getAdapter call. updateMenuView and initForMenu refresh it only if it
     * already exists.
     */
    public MenuListAdapter adapter;
    public MenuModel menu;
    /**
     * Inflated on the first createMenuView call. Later calls return this same view whatever parent
     * they pass.
     */
    public ExpandedMenuView menuView;

    public ListMenuPresenter(ContextWrapper contextWrapper) {
        this.context = contextWrapper;
        this.inflater = LayoutInflater.from(contextWrapper);
    }

    @Override
    public final void onCloseMenu(MenuModel menuModel, boolean allMenusAreClosing) {
        // Forwards the same two arguments to onItemChecked. With no callback registered, the close
        // is ignored.
        ItemCheckListener itemCheckListener = this.callback;
        if (itemCheckListener != null) {
            itemCheckListener.onItemChecked(menuModel, allMenusAreClosing);
        }
    }

    @Override
    public final boolean collapseItemActionView(MenuItemModel item) {
        return false;
    }

    @Override
    public final boolean expandItemActionView(MenuItemModel item) {
        return false;
    }

    public final MenuListAdapter getAdapter() {
        MenuListAdapter listAdapter = this.adapter;
        if (listAdapter == null) {
            listAdapter = new MenuListAdapter(this);
            this.adapter = listAdapter;
        }

        return listAdapter;
    }

    @Override
    public final boolean flagActionItems() {
        return false;
    }

    public final MenuViewHandle createMenuView(ViewGroup parent) {
        if (this.menuView == null) {
            // attachToRoot is false, so the parent only supplies layout params and the caller must
            // add the view itself.
            this.menuView = (ExpandedMenuView) this.inflater.inflate(R.layout.abc_expanded_menu_layout, parent, false);
            this.menuView.setAdapter(this.getAdapter());
            this.menuView.setOnItemClickListener(this);
        }

        return this.menuView;
    }

    @Override
    public final void setCallback(ItemCheckListener callback) {
        this.callback = callback;
    }

    @Override
    public final void updateMenuView() {
        MenuListAdapter listAdapter = this.adapter;
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public final void initForMenu(Context context, MenuModel menuModel) {
        // The context is replaced only when one is already set. The inflater made in the
        // constructor is kept, so the new context is used for inflating only if the inflater was
        // null.
        if (this.context != null) {
            this.context = context;
            if (this.inflater == null) {
                this.inflater = LayoutInflater.from(context);
            }
        }

        this.menu = menuModel;
        MenuListAdapter listAdapter = this.adapter;
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public final boolean onSubMenuSelected(SubMenuModel subMenu) {
        if (!subMenu.hasVisibleItems()) {
            // A submenu with no visible items opens nothing and reports false.
            return false;
        } else {
            // The helper is at once the new presenter's callback and the dialog's click, key and
            // dismiss listener, so its presenter and dialog fields are filled before the dialog is
            // shown.
            SubMenuDialogHelper dialogHelper = new SubMenuDialogHelper();
            dialogHelper.subMenu = subMenu;
            DialogBuilder builder = new DialogBuilder(subMenu.context);
            DialogParams params = (DialogParams) builder.params;
            // A separate presenter on the dialog builder's context lists the submenu. It is added
            // to the submenu, and its adapter supplies the dialog's rows.
            ListMenuPresenter presenter = new ListMenuPresenter(params.context);
            dialogHelper.presenter = presenter;
            presenter.callback = dialogHelper;
            subMenu.addMenuPresenter(presenter);
            params.adapter = dialogHelper.presenter.getAdapter();
            params.onClickListener = dialogHelper;
            View headerView = subMenu.headerView;
            // A custom header view replaces the title. Without one, the submenu's icon and title
            // are used.
            if (headerView != null) {
                params.customTitleView = headerView;
            } else {
                params.icon = subMenu.headerIcon;
                params.title = subMenu.headerTitle;
            }

            params.onKeyListener = dialogHelper;
            (dialogHelper.dialog = builder.create()).setOnDismissListener(dialogHelper);
            // 1003 is TYPE_APPLICATION_ATTACHED_DIALOG, 131072 is FLAG_ALT_FOCUSABLE_IM
            WindowManager.LayoutParams attributes = dialogHelper.dialog.getWindow().getAttributes();
            attributes.type = 1003;
            attributes.flags |= 131072;
            // The window attributes are adjusted before show, so the dialog's window appears with
            // that type and flag already set.
            dialogHelper.dialog.show();
            ItemCheckListener itemCheckListener = this.callback;
            if (itemCheckListener != null) {
                // The callback hears about the submenu only after the dialog is shown, and its
                // answer is discarded.
                itemCheckListener.isItemChecked(subMenu);
            }

            return true;
        }
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The position indexes the shared adapter, and this presenter is passed with flag 0 so the
        // menu knows where the action came from.
        this.menu.performItemAction(this.adapter.getItem(position), this, 0);
    }
}
