/*
 * Runs one of three MainActivity callbacks picked by kind: 0 flips the pinned flag of the browser
 * tab whose id matches the given string, 1 posts handling of an activity result onto the root
 * layout, and any other kind posts the given action to run 80 ms later. Every branch returns Unit.
 */
package unnamed;

import android.view.animation.PathInterpolator;

import com.kh.browser.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ActivityCallbackLambda implements Function1 {
    /**
     * Selects the branch in invoke and is set once at construction.
     */
    public final int kind;
    public final MainActivity activity;

    public ActivityCallbackLambda(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        MainActivity activity = this.activity;
        switch (kind) {
            case 0:
                String s = (String) obj;
                PathInterpolator pathInterpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                // Only BrowserTab entries in the current tab group are searched, so other element
                // types are filtered out first.
                Iterable currentTabGroup = activity.getCurrentTabGroup();
                ArrayList arrayList = new ArrayList();
                for (Object element : currentTabGroup) {
                    if (element instanceof BrowserTab) {
                        arrayList.add(element);
                    }
                }
                Object match;
                Iterator it = arrayList.iterator();
                // Linear search for the first tab whose id equals s; match stays null when none
                // matches, e.g. for the id of a tab that is no longer in the group.
                while (true) {
                    if (!it.hasNext()) {
                        match = null;
                        break;
                    }
                    Object next = it.next();
                    if (((BrowserTab) next).id.equals(s)) {
                        match = next;
                        break;
                    }
                }
                BrowserTab browserTab = (BrowserTab) match;
                // An unknown id changes nothing and skips the refresh.
                if (browserTab != null) {
                    browserTab.pinned = !browserTab.pinned;
                    activity.refreshAgentThread();
                }
                return unit;
            case 1:
                ActivityResult activityResult = (ActivityResult) obj;
                ScannerLayoutBinding scannerLayoutBinding = activity.binding;
                // The binding must be set before this callback runs; otherwise an
                // uninitialized-property error is raised naming "binding".
                if (scannerLayoutBinding == null) {
                    ObjectUtils.throwUninitializedProperty("binding");
                    throw null;
                }
                scannerLayoutBinding.rootLayout.post(new DispatchRunnable(4, activityResult, activity));
                return unit;
            default:
                Function0 actionTask = (Function0) obj;
                ScannerLayoutBinding scannerLayoutBinding2 = activity.binding;
                if (scannerLayoutBinding2 != null) {
                    // View.postDelayed queues the action on the UI thread's message queue, and it
                    // runs no sooner than 80 ms from now.
                    scannerLayoutBinding2.rootLayout.postDelayed(actionTask::invoke, 80L);
                    return unit;
                }
                ObjectUtils.throwUninitializedProperty("binding");
                throw null;
        }
    }
}
