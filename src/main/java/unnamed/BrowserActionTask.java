/*
 * Deferred action that, when invoked, closes the activity's suggestion list and then opens a
 * search for the stored string.
 */
package unnamed;

import android.view.animation.PathInterpolator;

import com.kh.browser.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BrowserActionTask implements Function0 {
    public final int mode;
    public final MainActivity activity;
    public final String url;

    public BrowserActionTask(MainActivity mainActivity, String str, int i) {
        this.mode = i;
        this.activity = mainActivity;
        this.url = str;
    }

    @Override // unnamed.ActionTask
    public final Object invoke() {
        // Mode 0 and every other mode run the same two steps, so any int given to the constructor
        // behaves the same. Suggestions are hidden before the search opens.
        switch (this.mode) {
            case 0:
                PathInterpolator pathInterpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                this.activity.hideSuggestions();
                this.activity.openSearch(this.url);
                return Unit.INSTANCE;
            default:
                PathInterpolator pathInterpolator2 = MainActivity.EMPHASIZED_INTERPOLATOR;
                this.activity.hideSuggestions();
                this.activity.openSearch(this.url);
                return Unit.INSTANCE;
        }
    }
}
