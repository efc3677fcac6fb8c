/*
 * Click listener for the area outside a dialog that cancels the dialog when it allows that.
 */
package unnamed;

import android.content.res.TypedArray;
import android.view.View;

/**
 * 点击对话框外部时的处理:
 *   - dialog.cancelable 为真且 dialog.isShowing() 为真, 继续
 *   - 懒读主题的 R.attr.windowCloseOnTouchOutside, 只读一次
 *   - 若 cancelOnTouchOutside 为真, 调 dialog.cancel()
 */
public final class CancelOnOutsideClick implements View.OnClickListener {
    public final AccountCallback dialog;

    public CancelOnOutsideClick(AccountCallback dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        AccountCallback dialog = this.dialog;
        if (dialog.cancelable && dialog.isShowing()) {
            // The theme attribute is read once per dialog and cached in its fields, with a default
            // of true when the theme does not set it; later clicks use the cached value.
            if (!dialog.cancelOnTouchOutsideChecked) {
                TypedArray a = dialog.getContext().obtainStyledAttributes(
                        new int[]{android.R.attr.windowCloseOnTouchOutside});
                dialog.cancelOnTouchOutside = a.getBoolean(0, true);
                // The TypedArray is recycled as soon as the value is copied out.
                a.recycle();
                dialog.cancelOnTouchOutsideChecked = true;
            }
            if (dialog.cancelOnTouchOutside) {
                dialog.cancel();
            }
        }
    }
}
