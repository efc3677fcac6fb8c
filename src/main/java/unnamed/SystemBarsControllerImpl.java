package unnamed;

import android.view.Window;

/**
 * SystemBarsController as built below API 35 (level 1: API 30 to 34, 0: older).
 */
public final class SystemBarsControllerImpl extends SystemBarsController {
    public SystemBarsControllerImpl(Window window, SoftKeyboardController keyboard, int level) {
        super(window, keyboard);
    }
}
