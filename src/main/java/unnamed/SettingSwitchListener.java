/*
 * Switch listener routing a toggle by action code: 0 writes the preference behind isDesktopMode
 * and refreshes the AI button; 1 and any other value store the state on the activity and launch a
 * MainActivityTask with code 1 or 2.
 */
package unnamed;

import android.widget.CompoundButton;

import com.kh.browser.MainActivity;

public final class SettingSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int action;
    public final MainActivity activity;

    public SettingSwitchListener(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean bl) {
        int action = this.action;
        MainActivity mainActivity = this.activity;
        switch (action) {
            default: {
                // The field is set before launch is called, so it already holds the new state when
                // the task is started.
                mainActivity.isIncognito = bl;
                CoroutineLauncher.launch(LifecycleScopes.of(mainActivity), null, new MainActivityTask(mainActivity, bl, null, 2), 3);
                return;
            }
            case 1: {
                mainActivity.hasLoaded = bl;
                CoroutineLauncher.launch(LifecycleScopes.of(mainActivity), null, new MainActivityTask(mainActivity, bl, null, 1), 3);
                return;
            }
            case 0: 
        }
        mainActivity.getPrefs2().setDesktopMode(bl);
        mainActivity.updateAiButton();
    }
}
