/*
 * Runs a ListPopupWindow's pending dismissTask right away once its list starts to be dragged by
 * touch.
 */
package unnamed;

import android.widget.AbsListView;
import android.widget.PopupWindow;

public final class PopupScrollListener implements AbsListView.OnScrollListener {

    public final ListPopupWindow owner;

    public PopupScrollListener(ListPopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // No-op
    }

    @Override
    public final void onScrollStateChanged(AbsListView listView, int scrollState) {
        ListPopupWindow listPopupWindow = this.owner;
        PopupDismissTask popupDismissTask = listPopupWindow.dismissTask;
        PopupWindow popupWindow = listPopupWindow.popupWindow;

        // State 1 is SCROLL_STATE_TOUCH_SCROLL and mode 2 is INPUT_METHOD_NOT_NEEDED. The queued
        // callback is removed from the handler first, so the task runs once now and not again
        // later.
        if (scrollState == 1 && popupWindow.getInputMethodMode() != 2 && popupWindow.getContentView() != null) {
            listPopupWindow.handler.removeCallbacks(popupDismissTask);
            popupDismissTask.run();
        }
    }

}
