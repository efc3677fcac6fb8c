package unnamed;

import android.view.WindowInsetsController;

public abstract class SystemBarsUtil {
    public static void resetSystemBarsAppearance(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(0, 0);
    }

    /**
     * Mask 16 (APPEARANCE_LIGHT_NAVIGATION_BARS) limits the change to that bit of flags.
     */
    public static void setLightNavigationBars(WindowInsetsController controller, int flags) {
        controller.setSystemBarsAppearance(flags, 16);
    }

    /**
     * Mask 8 (APPEARANCE_LIGHT_STATUS_BARS) limits the change to that bit.
     */
    public static void setLightStatusBars(WindowInsetsController controller, int flags) {
        controller.setSystemBarsAppearance(flags, 8);
    }
}
