package unnamed;

import android.view.Window;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * System bar appearance and visibility of one window, through AndroidX's
 * WindowInsetsControllerCompat (which picks the right platform API itself).
 */
public class SystemBarsController {
    public final WindowInsetsControllerCompat compat;

    public SystemBarsController(Window window, SoftKeyboardController keyboard) {
        this.compat = new WindowInsetsControllerCompat(window, keyboard.view);
    }

    public final boolean isLightStatusBars() {
        return compat.isAppearanceLightStatusBars();
    }

    public final boolean isLightNavigationBars() {
        return compat.isAppearanceLightNavigationBars();
    }

    public final void setLightStatusBars(boolean light) {
        compat.setAppearanceLightStatusBars(light);
    }

    public final void setLightNavigationBars(boolean light) {
        compat.setAppearanceLightNavigationBars(light);
    }

    public final void hideSystemBars() {
        compat.hide(WindowInsetsCompat.Type.systemBars());
    }

    public final void showSystemBars() {
        compat.show(WindowInsetsCompat.Type.systemBars());
    }

    // Bars hidden for fullscreen come back briefly on a swipe from the edge.
    public final void setBehaviorTransient() {
        compat.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
