package unnamed;

import com.kh.browser.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Agent callbacks on the activity. 9: a run started from the panel ended, so the panel redraws
 * from the store. 10: whether the page may be shown to the agent: the user allowed it
 * (getPrefs2) and the tab is not private.
 */
public final class ActionHandler implements Function0 {
    public final MainActivity activity;
    public final int kind;

    public ActionHandler(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        if (kind == 10) {
            return !activity.isIncognitoTab() && activity.getPrefs2().isDesktopMode();
        }
        activity.updateAgentPanel(activity.stateStore().getRepository().getValue());
        return Unit.INSTANCE;
    }
}
