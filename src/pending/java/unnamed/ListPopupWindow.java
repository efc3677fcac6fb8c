/*
 * Shows a drop-down list in a CompatPopupWindow attached to an anchor view. The constructor reads
 * offsets, the background and the overlap flag from styled attributes; setAdapter, setWidth and
 * the offset setters then configure it, and anchorView must be set before show(), which measures
 * and positions against it. show() builds the PopupListView on first use, measures the list
 * against the height available at the anchor, then either updates the open popup in place or sizes
 * and opens it. dismiss() closes the window and drops the list, so the next show() builds a new
 * one.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public class ListPopupWindow implements MenuPopup {
    public final Context context;
    public final CompatPopupWindow popup;
    public PopupListView dropDownList;
    /**
     * Requested width; setWidth folds the background's left and right padding into it.
     */
    public int width;
    /**
     * Fixed at -2, so show() sizes the height to the measured list.
     */
    public final int height;
    public int dropDownGravity;
    public boolean hasOverlapAnchor;
    public boolean overlapAnchor;
    public View anchorView;
    /**
     * When false, the list is created with focus hijacking and selectorTask is posted after the
     * popup opens.
     */
    public boolean modal;

    public final PopupDismissTask dismissTask;
    public final PopupTouchInterceptor touchInterceptor;
    public final PopupScrollListener scrollListener;
    public final PopupDismissTask selectorTask;
    public final Rect tempRect;

    /**
     * 1002 is WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL.
     */
    public final int windowLayoutType = 1002;

    public ListAdapter adapter;
    public PopupDataSetObserver dataSetObserver;

    public final Handler handler;
    public int horizontalOffset;
    public int verticalOffset;
    /**
     * Set once an offset comes from attributes or setVerticalOffset; until then show() derives the
     * vertical offset from the background's top padding.
     */
    public boolean verticalOffsetSet;
    public Rect epicenterBounds;

    public AdapterView.OnItemClickListener itemClickListener;
    public AdapterView.OnItemSelectedListener itemSelectedListener;

    public final int maxHeight = Integer.MAX_VALUE;

    public ListPopupWindow(Context context, AttributeSet attrs, int defaultAttrs, int defaultRes) {
        height = -2;
        width = -2;
        dropDownGravity = 0;
        // dismissTask and selectorTask share a class and differ by the int flag; dismiss() cancels
        // dismissTask on the handler.
        dismissTask = new PopupDismissTask(this, 1);
        touchInterceptor = new PopupTouchInterceptor(this);
        scrollListener = new PopupScrollListener(this);
        selectorTask = new PopupDismissTask(this, 0);
        tempRect = new Rect();
        this.context = context;
        // Posts to the main thread, whatever thread built the popup.
        handler = new Handler(context.getMainLooper());
        TypedArray attributes = context.obtainStyledAttributes(
                attrs, Styleables.listPopupWindow, defaultAttrs, defaultRes
        );
        // Styleable indexes 0 and 1 are read as the horizontal and vertical offsets, defaulting to
        // 0.
        horizontalOffset = attributes.getDimensionPixelOffset(0, 0);
        verticalOffset = attributes.getDimensionPixelOffset(1, 0);
        // A styled vertical offset of 0 counts as unset, so show() may still replace it with the
        // background padding.
        if (verticalOffset != 0) {
            verticalOffsetSet = true;
        }
        attributes.recycle();
        CompatPopupWindow popupWindow = new CompatPopupWindow(context, attrs, defaultAttrs, defaultRes);
        attributes = context.obtainStyledAttributes(
                attrs, Styleables.popupWindow, defaultAttrs, defaultRes
        );
        // Overlap is applied only when the style defines it, leaving the window default otherwise.
        if (attributes.hasValue(2)) {
            popupWindow.setOverlapAnchor(attributes.getBoolean(2, false));
        }
        int backgroundResId;
        Drawable backgroundDrawable;
        // A resource id is loaded through ResourceLoader; without one the raw attribute drawable
        // is used, which may be null.
        if (attributes.hasValue(0) && (backgroundResId = attributes.getResourceId(0, 0)) != 0) {
            backgroundDrawable = ResourceLoader.getDrawable(context, backgroundResId);
        } else {
            backgroundDrawable = attributes.getDrawable(0);
        }
        popupWindow.setBackgroundDrawable(backgroundDrawable);
        attributes.recycle();
        popup = popupWindow;
        // 1 is PopupWindow.INPUT_METHOD_NEEDED.
        popup.setInputMethodMode(1);
    }

    public PopupListView createDropDownList(Context context, boolean hijackFocus) {
        return new PopupListView(context, hijackFocus);
    }

    @Override
    public final boolean isShowing() {
        return popup.isShowing();
    }

    public final int getHorizontalOffset() {
        return horizontalOffset;
    }

    // Sizes of -1 mean match parent, -2 wrap content.
    @Override
    public final void show() {
        PopupListView drop = dropDownList;
        Context context = this.context;
        final CompatPopupWindow popup = this.popup;
        if (drop == null) {
            // The list hijacks focus exactly when the popup is not modal.
            drop = createDropDownList(context, !modal);
            dropDownList = drop;
            drop.setAdapter(adapter);
            dropDownList.setOnItemClickListener(itemClickListener);
            dropDownList.setFocusable(true);
            dropDownList.setFocusableInTouchMode(true);
            // The internal item-selected listener is set first and then replaced if the caller
            // supplied one.
            dropDownList.setOnItemSelectedListener(new PopupItemSelectedListener(this));
            dropDownList.setOnScrollListener(scrollListener);
            if (itemSelectedListener != null) {
                dropDownList.setOnItemSelectedListener(
                        itemSelectedListener
                );
            }
            popup.setContentView(dropDownList);
        } else {
            ViewGroup dropDownView = (ViewGroup) popup.getContentView();
        }

        // Background padding feeds the list height and, if no offset was set, a vertical offset of
        // minus the top padding; e.g. top 8 and bottom 8 give listPadding 16 and verticalOffset
        // -8.
        Drawable background = popup.getBackground();
        final Rect rect = tempRect;
        int collapsedWidth = 0;
        int listPadding;
        if (background != null) {
            background.getPadding(rect);
            int top = rect.top;
            listPadding = rect.bottom + top;
            if (!verticalOffsetSet) {
                verticalOffset = -top;
            }
        } else {
            rect.setEmpty();
            listPadding = 0;
        }
        // Input method mode 2 is INPUT_METHOD_NOT_NEEDED; the flag goes to the height helper.
        final boolean ignoreBottomDecorations = popup.getInputMethodMode() == 2;
        int maxHeight = PopupHeightHelper.getMaxAvailableHeight(popup, anchorView, verticalOffset, ignoreBottomDecorations);
        int heightSpec = this.height;
        int listHeight;
        if (heightSpec == -1) {
            listHeight = maxHeight + listPadding;
        } else {
            int widthSpec;
            int availableWidth;
            // Wrap measures at most the screen width minus horizontal padding, match measures at
            // exactly that width, and a fixed width measures at exactly its value.
            switch (width) {
                case -2:
                    availableWidth = context.getResources().getDisplayMetrics().widthPixels - (rect.left + rect.right);
                    widthSpec = View.MeasureSpec.makeMeasureSpec(
                            availableWidth, View.MeasureSpec.AT_MOST
                    );
                    break;
                case -1:
                    availableWidth = context.getResources().getDisplayMetrics().widthPixels - (rect.left + rect.right);
                    widthSpec = View.MeasureSpec.makeMeasureSpec(
                            availableWidth, View.MeasureSpec.EXACTLY
                    );
                    break;
                default:
                    widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
                    break;
            }
            // Measured content is capped by maxHeight; an empty list gets no padding, so
            // listHeight stays 0.
            int listContent = this.dropDownList.measureHeight(widthSpec, maxHeight);
            int padding;
            if (listContent > 0) {
                int paddingTop = this.dropDownList.getPaddingTop();
                padding = this.dropDownList.getPaddingBottom() + paddingTop + listPadding;
            } else {
                padding = 0;
            }
            // E.g. content 300, list padding 4 and 4, and background padding 16 give listHeight
            // 324.
            listHeight = listContent + padding;
        }
        boolean noInputMethod = popup.getInputMethodMode() == 2;
        popup.setWindowLayoutType(this.windowLayoutType);
        if (popup.isShowing()) {
            // An open popup is updated in place; if the anchor is detached, nothing changes.
            if (anchorView.isAttachedToWindow()) {
                int widthSpec = width;
                switch (widthSpec) {
                    case -1:
                        widthSpec = -1;
                        break;
                    case -2:
                        // Wrap width follows the anchor's current width.
                        widthSpec = anchorView.getWidth();
                        break;
                }
                switch (heightSpec) {
                    case -1:
                        if (noInputMethod) {
                            heightSpec = listHeight;
                        } else {
                            heightSpec = -1;
                        }
                        if (noInputMethod) {
                            popup.setWidth(width == -1 ? -1 : 0);
                            popup.setHeight(0);
                        } else {
                            popup.setWidth(width == -1 ? -1 : collapsedWidth);
                            popup.setHeight(-1);
                        }
                        break;
                    case -2:
                        heightSpec = listHeight;
                        break;
                }
                popup.setOutsideTouchable(true);
                // Negative sizes are passed to update as -1.
                popup.update(
                        anchorView, horizontalOffset, verticalOffset,
                        widthSpec < 0 ? -1 : widthSpec, heightSpec < 0 ? -1 : heightSpec
                );
                return;
            }
        } else {
            int widthSpec = width;
            switch (widthSpec) {
                case -1:
                    widthSpec = -1;
                    break;
                case -2:
                    widthSpec = anchorView.getWidth();
                    break;
            }
            switch (heightSpec) {
                case -1:
                    heightSpec = -1;
                    break;
                case -2:
                    heightSpec = listHeight;
                    break;
            }
            popup.setWidth(widthSpec);
            popup.setHeight(heightSpec);
            PopupWindowHelper.setClippedToScreen(popup, true);
            popup.setOutsideTouchable(true);
            popup.setTouchInterceptor(touchInterceptor);
            if (hasOverlapAnchor) {
                popup.setOverlapAnchor(overlapAnchor);
            }
            PopupWindowHelper.setEpicenterBounds(popup, epicenterBounds);
            // Opens against the anchor at the stored offsets with dropDownGravity.
            popup.showAsDropDown(
                    anchorView, horizontalOffset, verticalOffset, dropDownGravity
            );
            // Clears any selection and, when not modal or in touch mode, hides the selector so no
            // row looks highlighted when the popup opens.
            dropDownList.setSelection(-1);
            if (!modal || dropDownList.isInTouchMode()) {
                PopupListView list = dropDownList;
                if (list != null) {
                    list.setListSelectionHidden(true);
                    list.requestLayout();
                }
            }
            if (!modal) {
                handler.post(selectorTask);
            }
        }
    }

    @Override
    public final void dismiss() {
        CompatPopupWindow popup = this.popup;
        popup.dismiss();
        // Detaching the content view and nulling dropDownList make the next show() rebuild the
        // list and reapply the adapter and listeners.
        popup.setContentView(null);
        dropDownList = null;
        handler.removeCallbacks(dismissTask);
    }

    public final Drawable getBackground() {
        return popup.getBackground();
    }

    public final void setBackgroundDrawable(Drawable d) {
        popup.setBackgroundDrawable(d);
    }

    @Override
    public final PopupListView getListView() {
        return dropDownList;
    }

    public final void setVerticalOffset(int offset) {
        verticalOffset = offset;
        verticalOffsetSet = true;
    }

    public final void setHorizontalOffset(int offset) {
        horizontalOffset = offset;
    }

    public final int getVerticalOffset() {
        // Reports 0 until verticalOffsetSet is true, even if show() has derived an offset from the
        // background.
        if (!verticalOffsetSet) {
            return 0;
        }
        return verticalOffset;
    }

    public void setAdapter(ListAdapter adapter) {
        // Moves the single observer from the old adapter to the new one, creating it on the first
        // call; a null adapter only unregisters.
        final PopupDataSetObserver observer = dataSetObserver;
        if (observer == null) {
            dataSetObserver = new PopupDataSetObserver(this);
        } else {
            ListAdapter old = this.adapter;
            if (old != null) {
                old.unregisterDataSetObserver(observer);
            }
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }

        // Updates a list that already exists; otherwise show() applies the adapter when it builds
        // the list.
        if (dropDownList != null) {
            dropDownList.setAdapter(this.adapter);
        }
    }

    public final void setWidth(int width) {
        Drawable background = popup.getBackground();
        if (background != null) {
            Rect tempRect = this.tempRect;
            background.getPadding(tempRect);
            // E.g. width 200 with 8 pixels of padding on each side stores 216.
            this.width = tempRect.left + tempRect.right + width;
        } else {
            this.width = width;
        }
    }
}
