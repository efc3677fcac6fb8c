package unnamed;

import android.view.Window;

/**
 * SystemBarsController as built on API 35 and up; level is the caller's API variant tag.
 */
public final class SystemBarsControllerApi35 extends SystemBarsController {
    public SystemBarsControllerApi35(Window window, SoftKeyboardController keyboard, int level) {
        super(window, keyboard);
    }
}
