/*
 * Wraps a menu and an anchor view and builds the popup that shows them on first use. ensurePopup
 * picks an implementation from the display's smallest real dimension and copies the menu, anchor,
 * callback, overlap flag and gravity into it. Later changes to those fields do not reach a popup
 * that already exists. showAt reuses that popup and can shift it and set an epicenter square
 * around the offset. dismiss drops the cached popup and calls the dismiss listener, so the next
 * show builds a fresh popup with the current settings.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.kh.browser.R;

public class PopupMenuHelper {
    public final Context context;
    public final int popupStyleAttr;
    public final int popupStyleRes;
    public final boolean overflowOnly;
    public ItemCheckListener menuCallback;
    public PopupMenuBase popup;
    public PopupWindow.OnDismissListener dismissListener;
    public View anchorView;
    public final MenuBuilder menu;
    public boolean overlapAnchor;
    public int gravity;
    public final PopupListener popupListener;

    public PopupMenuHelper(final int popupStyleAttr, final int popupStyleRes, final MenuBuilder menu, final Context context, final View anchorView, final boolean overflowOnly) {
        this.popupListener = new PopupListener(this);
        // 8388611 is Gravity.START, so by default the popup aligns to the anchor's start edge.
        this.gravity = 8388611;
        this.context = context;
        this.menu = menu;
        this.anchorView = anchorView;
        this.overflowOnly = overflowOnly;
        this.popupStyleAttr = popupStyleAttr;
        this.popupStyleRes = popupStyleRes;
    }

    public final boolean isShowing() {
        final MenuPopup popup = this.popup;
        // Returns false before the first ensurePopup and after dismiss, because popup is null
        // then.
        return popup != null && popup.isShowing();
    }

    public void dismiss() {
        // The reference is cleared before the listener runs. The listener therefore sees isShowing
        // as false, and the next ensurePopup creates a new popup.
        this.popup = null;
        final PopupWindow.OnDismissListener dismissListener = this.dismissListener;
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public final void showAt(int xOffset, int yOffset, final boolean allowOffset, final boolean forceShowIcon) {
        final PopupMenuBase ensurePopup = this.ensurePopup();
        ensurePopup.setForceShowIcon(forceShowIcon);
        if (allowOffset) {
            // 水平方向为右对齐时，以锚点右边缘为基准
            if ((Gravity.getAbsoluteGravity(this.gravity, this.anchorView.getLayoutDirection()) & 7) == 5) {
                xOffset -= this.anchorView.getWidth();
            }
            ensurePopup.setHorizontalOffset(xOffset);
            ensurePopup.setVerticalOffset(yOffset);
            // This is half of 48dp in pixels. At density 2.0 that is 48, so offsets 100 and 200
            // give the epicenter Rect(52, 152, 148, 248).
            final int halfSize = (int) (this.context.getResources().getDisplayMetrics().density * 48.0f / 2.0f);
            ensurePopup.epicenterBounds = new Rect(xOffset - halfSize, yOffset - halfSize, xOffset + halfSize, yOffset + halfSize);
        }
        ensurePopup.show();
    }

    public final PopupMenuBase ensurePopup() {
        final PopupMenuBase popup = this.popup;
        if (popup == null) {
            final Display defaultDisplay = ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay();
            final Point point = new Point();
            // getRealSize reports the full display size, including areas taken by system
            // decorations.
            defaultDisplay.getRealSize(point);
            PopupMenuBase created;
            // 根据屏幕最短边选择弹出菜单的实现
            if (Math.min(point.x, point.y) >= this.context.getResources().getDimensionPixelSize(R.dimen.abc_cascading_menus_min_smallest_width)) {
                created = new StandardPopup(this.context, this.anchorView, this.popupStyleAttr, this.popupStyleRes, this.overflowOnly);
            } else {
                created = new CascadingPopup(this.popupStyleAttr, this.popupStyleRes, this.menu, this.context, this.anchorView, this.overflowOnly);
            }
            created.setMenu(this.menu);
            created.setOnDismissListener(this.popupListener);
            created.setAnchorView(this.anchorView);
            created.setCallback(this.menuCallback);
            created.setOverlapAnchor(this.overlapAnchor);
            created.setGravity(this.gravity);
            this.popup = created;
            return created;
        }
        return popup;
    }
}
