/*
 * Wraps a button and a drawable so the icon can be set later as a Runnable; run sets that drawable
 * as the button's icon in both mode branches.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.google.android.material.button.MaterialButton;

public final class IconSetterRunnable implements Runnable {
    /**
     * Only chooses a switch branch in run.
     */
    public final int mode;
    public final MaterialButton button;
    public final Drawable icon;

    public IconSetterRunnable(MaterialButton button,
            Drawable drawable, int i) {
        this.mode = i;
        this.button = button;
        this.icon = drawable;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                this.button.setIcon(this.icon);
                break;
            }
            default: {
                this.button.setIcon(this.icon);
                break;
            }
        }
    }
}
