/*
 * Long-press handler whose action code picks the behaviour: close the active tab, open the home
 * page, open site settings, or flip the per-page AI access preference. A branch returns true only
 * when it acted or showed a notice; false leaves the event unconsumed.
 */
package unnamed;

import android.view.View;

import com.kh.browser.MainActivity;

public final class LongPressActionListener implements View.OnLongClickListener {
    public final int action;
    public final MainActivity activity;

    public LongPressActionListener(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override
    public final boolean onLongClick(View view) {
        int action = this.action;
        boolean handled = false;
        MainActivity mainActivity = this.activity;
        switch (action) {
            default: {
                WebTab tab = mainActivity.getCurrentTab();
                // No site settings for a missing tab or the built-in home page.
                if (tab == null || tab.isNativeHome) return handled;
                mainActivity.showSiteSettings();
                return true;
            }
            case 3: {
                WebTab tab = mainActivity.getCurrentTab();
                // Unlike the default branch, a null tab is let through here; only the native home
                // page is refused.
                if (tab != null && tab.isNativeHome) return handled;
                // Incognito tabs consume the press with a notice and leave the preference
                // unchanged.
                if (mainActivity.isIncognitoTab()) {
                    mainActivity.showToast("无痕窗口不向 AI 提供页面内容");
                    return true;
                }
                // Flips the stored flag, then reads it back for the toast, so the message reflects
                // the saved value.
                boolean bl3 = !mainActivity.getPrefs2().isDesktopMode();
                mainActivity.getPrefs2().setDesktopMode(bl3);
                mainActivity.updateAiButton();
                mainActivity.showToast(mainActivity.getPrefs2().isDesktopMode() ? "已允许 AI 查看本页" : "已禁止 AI 查看本页");
                return true;
            }
            case 2: {
                // Actions 2 and 1 open the home page only when their matching setting is enabled.
                if (!mainActivity.settings.longPressTabsNewTab) return handled;
                MainActivity.openHomePage(mainActivity);
                return true;
            }
            case 1: {
                if (!mainActivity.settings.longPressHomeNewTab) return handled;
                MainActivity.openHomePage(mainActivity);
                return true;
            }
            case 0: 
        }
        // Action 0 closes the active tab only when the setting allows.
        if (!mainActivity.settings.longPressBackClosesTab) return handled;
        mainActivity.closeTab(mainActivity.activeIndex);
        return true;
    }
}
