package unnamed;

import com.kh.browser.MainActivity;

import java.util.List;

public final class InsetsListener2 extends InsetsAnimationCallback {

    public final MainActivity activity;

    public InsetsListener2(MainActivity activity) {
        // The callback is created with mode 1.
        super(1);
        this.activity = activity;
    }

    @Override
    public final void onEnd(InsetsAnimationHolder animation) {
        MainActivity activity = this.activity;
        MainActivityBinding binding = activity.binding;
        if (binding == null) {
            // An unset binding throws here instead of posting.
            Objects2.throwUninitialized("binding");
            throw null;
        }
        // Posted to the root layout, so it runs after the current pass rather than inside the
        // animation callback.
        binding.rootLayout.post(new ViewRunnable(activity, 3));
    }

    @Override
    public final InsetsCompat onApply(InsetsCompat windowInsetsCompat, List list) {
        // Null insets or a null animation list throw immediately.
        windowInsetsCompat.getClass();
        list.getClass();
        // inset type 8 is the soft keyboard
        boolean imeVisible = windowInsetsCompat.impl.isVisible(8);
        MainActivity activity = this.activity;
        activity.setToolbarHidden(imeVisible);
        activity.updateToolbarLayout();
        return windowInsetsCompat;
    }
}
