package unnamed;

import android.view.View;

/**
 * The view whose window's soft keyboard and system bars a SystemBarsController drives.
 */
public final class SoftKeyboardController {
    public final View view;

    public SoftKeyboardController(View view) {
        this.view = view;
    }
}
