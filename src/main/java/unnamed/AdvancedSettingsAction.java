package unnamed;

import com.kh.browser.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The action of one browser row of the settings sheet (MenuActionTask 10), by row: 0 account,
 * 1 home page, 2 new-tab page, 3 quick access, 4 search engine, 5 text size, 6 tool menu,
 * 7 toolbar behaviour, 8 ad and privacy protection.
 */
public final class AdvancedSettingsAction implements Function0<Unit> {
    public final MainActivity activity;
    public final int row;

    public AdvancedSettingsAction(MainActivity activity, int row) {
        this.activity = activity;
        this.row = row;
    }

    @Override
    public Unit invoke() {
        switch (row) {
            case 0:
                activity.showAccountSheet();
                break;
            case 1:
                activity.showStartPageDialog(StartPageType.HOME);
                break;
            case 2:
                activity.showStartPageDialog(StartPageType.NEW_TAB);
                break;
            case 3:
                activity.showQuickAccessManager(null, null);
                break;
            case 4:
                // The search-engine sheet of the URL bar (MainActivityClickListener 17).
                new MainActivityClickListener(activity, 17).onClick(null);
                break;
            case 5:
                activity.showTextZoomDialog();
                break;
            case 6:
                // The tool order sheet is built from the current tab's menu items
                // (BrowserActionCoroutine 4 looks up the bookmark state first).
                CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(activity), null, new BrowserActionCoroutine(activity, null, 4), 3);
                break;
            case 7:
                activity.showToolbarBehaviorSheet();
                break;
            default:
                activity.showContentBlockingSheet();
                break;
        }
        return Unit.INSTANCE;
    }
}
