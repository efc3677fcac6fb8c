package unnamed;

import android.view.View;
import android.view.animation.PathInterpolator;

import com.kh.browser.MainActivity;

public final class DismissClickListener implements View.OnClickListener {
    public final int kind;
    public final DialogHandle dialog;

    public DismissClickListener(DialogHandle dialog, int i) {
        this.kind = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        DialogHandle dialog = this.dialog;
        // Both branches dismiss the dialog identically, so every kind behaves the same on click.
        switch (i) {
            case 0: {
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                dialog.dismiss();
                return;
            }
            default: {
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                dialog.dismiss();
                return;
            }
        }
    }
}
