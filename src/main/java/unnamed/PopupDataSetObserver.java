/*
 * Keeps a ListPopupWindow in step with its adapter: it re-shows the popup on a data change and
 * dismisses it on invalidation.
 */
package unnamed;

import android.database.DataSetObserver;

import androidx.appcompat.widget.ListPopupWindow;

public final class PopupDataSetObserver extends DataSetObserver {
    public final ListPopupWindow owner;

    public PopupDataSetObserver(ListPopupWindow listPopupWindow) {
        super();
        this.owner = listPopupWindow;
    }

    @Override
    public final void onChanged() {
        // The popup is refreshed only if it is already visible, so a data change never opens a
        // hidden popup.
        if (this.owner.isShowing()) {
            this.owner.show();
        }
    }

    @Override
    public final void onInvalidated() {
        this.owner.dismiss();
    }
}
