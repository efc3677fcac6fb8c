/*
 * Window-insets animation callback that drives the activity's toolbar. When insets are applied, it
 * hides the toolbar while the soft keyboard is visible and updates the toolbar layout. When an
 * insets animation ends, it posts a ViewRunnable in mode 3 on the root layout.
 */
package unnamed;

import com.kh.browser.MainActivity;

import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.List;

public final class InsetsListener2 extends InsetsAnimationCallback {

    public final MainActivity activity;

    public InsetsListener2(MainActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final void onEnd(WindowInsetsAnimationCompat animation) {
        MainActivity activity = this.activity;
        ScannerLayoutBinding binding = activity.binding;
        // The binding is set up later than construction; if it is still null, throwUninitialized
        // reports "binding" as not initialized.
        if (binding == null) {
            Objects2.throwUninitialized("binding");
            throw null;
        }
        // Posting queues the work to run later on the view's thread instead of running it inside
        // the animation callback.
        binding.rootLayout.post(new ViewRunnable(activity, 3));
    }

    @Override
    public final WindowInsetsCompat onApply(WindowInsetsCompat windowInsetsCompat, List list) {
        // Null checks on both arguments; getClass throws NullPointerException for null.
        windowInsetsCompat.getClass();
        list.getClass();
        // inset type 8 is the soft keyboard
        boolean imeVisible = windowInsetsCompat.isVisible(8);
        MainActivity activity = this.activity;
        activity.setToolbarHidden(imeVisible);
        activity.updateToolbarLayout();
        // The insets are returned unchanged, so this callback does not consume them.
        return windowInsetsCompat;
    }
}
