package unnamed;

import android.view.View;

/**
 * The drag handle's click does nothing: dragging starts on touch, and being clickable lets
 * accessibility services reach the row's move actions through the handle.
 */
public final class HandleClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
    }
}
