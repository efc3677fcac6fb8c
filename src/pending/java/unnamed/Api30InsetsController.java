/*
 * Controls system-bar appearance and visibility for a Window along paths chosen by mode. Mode 0
 * works on the decor view's system UI visibility flags and on window flags, and passes part of
 * show and hide to the wrapped DecorViewWrapper. Mode 1 keeps the window's WindowInsetsController
 * in target. Most non-zero branches check whether window is set and use the decor-view flags when
 * it is, calling the controller only when it is not. addSystemUiFlags and clearSystemUiFlags do
 * the read-modify-write on the decor view that many branches share.
 */
package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;

public class Api30InsetsController extends InsetsControllerImpl {

    public final Window window;
    public final Object target; // mode 1: WindowInsetsController, otherwise DecorViewWrapper
    public final int mode;

    public Api30InsetsController(Window window, DecorViewWrapper decorViewWrapper, int mode) {
        super();
        this.mode = mode;
        // Only mode 1 stores the insets controller; every other mode, 0 included, stores
        // decorViewWrapper, which the mode-0 branches of show and hide cast back.
        switch (mode) {
            case 1: {
                // Window.getInsetsController() exists from API 30, so mode 1 needs at least that
                // level.
                this.target = window.getInsetsController();
                this.window = window;
                return;
            }
            default: {
                this.window = window;
                this.target = decorViewWrapper;
                return;
            }
        }
    }

    @Override
    public void setLightNavigationBars(boolean darkIcons) {
        switch (mode) {
            case 0: {
                // Turning light icons on clears translucent navigation and adds window flag
                // 0x80000000 before setting visibility bit 16; turning them off clears only bit 16
                // and leaves both window flags as they are.
                if (darkIcons) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    window.addFlags(0x80000000);
                    addSystemUiFlags(16);
                } else {
                    clearSystemUiFlags(16);
                }
                return;
            }
            default: {
                // With a window the bit is set on the decor view directly, without the window-flag
                // steps of mode 0; without one the controller gets 16 as both appearance and mask.
                if (window != null) {
                    if (darkIcons) {
                        View decorView = window.getDecorView();
                        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 16);
                    } else {
                        clearSystemUiFlags(16);
                    }
                } else {
                    WindowInsetsController controller = (WindowInsetsController) target;
                    if (darkIcons) {
                        controller.setSystemBarsAppearance(16, 16);
                    } else {
                        SystemBarsUtil.clearAppearance(controller, 16);
                    }
                }
                return;
            }
        }
    }

    @Override
    public void setLightStatusBars(boolean darkIcons) {
        switch (mode) {
            case 0: {
                // Follows the navigation setter with translucent status and bit 8192; on the
                // controller path the appearance bit is 8, not 8192.
                if (darkIcons) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(0x80000000);
                    addSystemUiFlags(8192);
                } else {
                    clearSystemUiFlags(8192);
                }
                return;
            }
            default: {
                if (window != null) {
                    if (darkIcons) {
                        View decorView = window.getDecorView();
                        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 8192);
                    } else {
                        clearSystemUiFlags(8192);
                    }
                } else {
                    WindowInsetsController controller = (WindowInsetsController) target;
                    if (darkIcons) {
                        controller.setSystemBarsAppearance(8, 8);
                    } else {
                        SystemBarsUtil.clearAppearance(controller, 8);
                    }
                }
                return;
            }
        }
    }

    @Override
    public void showTransientBarsBySwipe() {
        switch (mode) {
            case 0: {
                // Tags the decor view with key 356039078 and value 2, then clears 2048 before
                // setting 4096, so afterwards 2048 is clear and 4096 set whatever they were
                // before.
                window.getDecorView().setTag(356039078, 2);
                clearSystemUiFlags(2048);
                addSystemUiFlags(4096);
                return;
            }
            default: {
                // With a window this repeats the mode-0 steps, setting 4096 directly; without one
                // SystemBarsUtil acts on the controller.
                if (window != null) {
                    window.getDecorView().setTag(356039078, 2);
                    clearSystemUiFlags(2048);
                    View decorView = window.getDecorView();
                    decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 4096);
                } else {
                    SystemBarsUtil.showTransientBarsBySwipe((WindowInsetsController) target);
                }
                return;
            }
        }
    }

    @Override
    public final void show() {
        switch (mode) {
            case 0: {
                // 0x207: status bars, navigation bars, caption bar and 512
                for (int i = 1; i <= 512; i = i << 1) {
                    // Tracing the loop: i takes 1, 2, 4, ... 512 and the mask passes 1, 2, 4 and
                    // 512; of these only 1 and 2 match an acting case, clearing the fullscreen
                    // flags and the hide-navigation flag.
                    if ((0x207 & i) != 0) {
                        switch (i) {
                            case 1:
                                clearSystemUiFlags(View.SYSTEM_UI_FLAG_FULLSCREEN);
                                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                break;

                            case 2:
                                clearSystemUiFlags(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                                break;

                            case 8:
                                ((DecorViewWrapper) ((DecorViewWrapper) target).delegate).show();
                                break;

                            default:
                                // Do nothing
                        }
                    }
                }
                return;
            }
            // 519 is 0x207 in decimal, so this passes the controller the same type mask the mode-0
            // loop walks.
            default: {
                ((WindowInsetsController) target).show(519);
                return;
            }
        }
    }

    @Override
    public final void hide() {
        switch (mode) {
            case 0: {
                // 0x207: status bars, navigation bars, caption bar and 512
                for (int i = 1; i <= 512; i = i << 1) {
                    // As in show, only bits 1 and 2 act here; hiding sets the fullscreen and
                    // hide-navigation visibility flags but, unlike show, leaves the window's
                    // FLAG_FULLSCREEN alone.
                    if ((0x207 & i) != 0) {
                        switch (i) {
                            case 1:
                                addSystemUiFlags(View.SYSTEM_UI_FLAG_FULLSCREEN);
                                break;

                            case 2:
                                addSystemUiFlags(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                                break;

                            case 8:
                                ((DecorViewWrapper) ((DecorViewWrapper) target).delegate).hide();
                                break;

                            default:
                                // Do nothing
                        }
                    }
                }
                return;
            }
            // Passes the same 519 mask as show, casting target to WindowInsetsController.
            default: {
                ((WindowInsetsController) target).hide(519);
                return;
            }
        }
    }

    @Override
    public boolean isLightNavigationBars() {
        switch (mode) {
            case 0: {
                return (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR) != 0;
            }
            default: {
                // Each query passes both the decor-view visibility bit and the controller
                // appearance bit, because hasAppearance reads whichever source is present.
                return hasAppearance(16, 16);
            }
        }
    }

    @Override
    public boolean isLightStatusBars() {
        switch (mode) {
            case 0: {
                return (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
            }
            default: {
                return hasAppearance(8192, 8);
            }
        }
    }

    /**
     * appearance is tested against the decor view's visibility flags when a window is set;
     * otherwise companion is tested against the controller's appearance after refreshAppearance;
     * e.g. visibility 0x2010 with appearance 16 gives true.
     */
    public boolean hasAppearance(int appearance, int companion) {
        if (window != null) {
            return (window.getDecorView().getSystemUiVisibility() & appearance) != 0;
        } else {
            WindowInsetsController controller = (WindowInsetsController) target;
            InsetsControllerHelper.refreshAppearance(controller);
            return (controller.getSystemBarsAppearance() & companion) != 0;
        }
    }

    /**
     * ORs the flags into the current visibility so bits already set stay set; e.g. current 0x10
     * with flags 0x2000 gives 0x2010.
     */
    public void addSystemUiFlags(int flags) {
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | flags);
    }

    /**
     * Clears only the given bits and keeps the rest; e.g. current 0x2010 with flags 0x10 gives
     * 0x2000. Both branches run the same steps, so the result does not depend on mode.
     */
    public final void clearSystemUiFlags(int flags) {
        switch (mode) {
            case 0: {
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~flags);
                return;
            }
            default: {
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~flags);
                return;
            }
        }
    }
}
