package unnamed;

import android.view.WindowInsetsController;

public abstract class SystemBarsUtil {
    public static void showTransientBarsBySwipe(WindowInsetsController controller) {
        // The controller form of what the caller's other branches do: bars shown by a swipe.
        controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    /**
     * The mask limits the change to that bit of flags.
     */
    public static void setLightNavigationBars(WindowInsetsController controller, int flags) {
        controller.setSystemBarsAppearance(flags, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

    /**
     * The mask limits the change to that bit.
     */
    public static void setLightStatusBars(WindowInsetsController controller, int flags) {
        controller.setSystemBarsAppearance(flags, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }
}
