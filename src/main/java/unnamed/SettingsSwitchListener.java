/*
 * Handles a checked change in one of two settings groups, picked by kind. Kind 0 maps the checked
 * id to a BlockingLevel, stores it on the activity, launches a MainActionCoroutine, reloads the
 * current web page and updates the two status text views. Any other kind stores the toolbar
 * choice, calls animateBars when smart mode is off, resets scroll tracking to the current
 * position, fades the two views and launches another coroutine.
 */
package unnamed;

import android.view.View;
import android.view.animation.PathInterpolator;
import android.webkit.WebView;
import android.widget.TextView;

import com.kh.browser.MainActivity;
import com.kh.browser.R;

public final class SettingsSwitchListener implements FilterSelectListener {
    public final int kind;
    public final MainActivity activity;
    /**
     * Set at construction; for kind 0 both views must be TextViews, since they are cast before
     * use.
     */
    public final View firstView;
    public final View secondView;

    public SettingsSwitchListener(MainActivity mainActivity, View view, View view2, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.firstView = view;
        this.secondView = view2;
    }

    @Override
    public final void onCheckedChange(int checkedId, boolean checked) {
        BlockingLevel blockingLevel;
        boolean smartToolbar;
        int kind = this.kind;
        View view = this.secondView;
        View view2 = this.firstView;
        MainActivity mainActivity = this.activity;
        switch (kind) {
            case 0:
                TextView textView = (TextView) view2;
                TextView textView2 = (TextView) view;
                PathInterpolator pathInterpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                if (checked) {
                    // The off and strict ids map directly; any other id falls back to BALANCED.
                    if (checkedId == R.id.blocking_mode_off) {
                        blockingLevel = BlockingLevel.OFF;
                    } else {
                        blockingLevel = checkedId == R.id.blocking_mode_strict ? BlockingLevel.STRICT : BlockingLevel.BALANCED;
                    }
                    // The new level is stored before the coroutine launches and before the page
                    // reloads.
                    mainActivity.performanceMode = blockingLevel;
                    CoroutineLauncher.launch(LifecycleScopes.getLifecycleScope(mainActivity), null, new MainActionCoroutine(mainActivity, null, 11), 3);
                    WebTab currentTab = mainActivity.getCurrentTab();
                    if (currentTab != null) {
                        // A native home tab is not reloaded, and a tab without a WebView is
                        // skipped as well.
                        if (currentTab.isNativeHome) {
                            currentTab = null;
                        }
                        if (currentTab != null) {
                            WebView webView = currentTab.webView;
                            if (webView != null) {
                                webView.reload();
                            }
                        }
                    }
                    MainActivity.bindRulesStatus(textView, mainActivity, textView2);
                    return;
                }
                return;
            default:
                PathInterpolator pathInterpolator2 = MainActivity.EMPHASIZED_INTERPOLATOR;
                if (checked) {
                    // Only the smart button enables the behaviour; any other checked id turns it
                    // off.
                    if (checkedId == R.id.toolbar_behavior_smart) {
                        smartToolbar = true;
                    } else {
                        smartToolbar = false;
                    }
                    mainActivity.agentOpen = smartToolbar;
                    if (!smartToolbar) {
                        // Turning the smart behaviour off calls animateBars(true, true) straight
                        // away; turning it on skips this call.
                        mainActivity.animateBars(true, true);
                    }
                    WebTab currentTab2 = mainActivity.getCurrentTab();
                    WebView webView2;
                    if (currentTab2 != null && (webView2 = currentTab2.webView) != null) {
                        // Scroll tracking restarts from the current position: lastScrollY takes
                        // the page's scrollY, and the accumulated distance goes back to 0.
                        Integer scrollY = Integer.valueOf(webView2.getScrollY());
                        ScrollState sessionStore = mainActivity.getSessionStore();
                        sessionStore.lastScrollY = scrollY;
                        sessionStore.accumulated = 0;
                    }
                    MainActivity.fadeViews(view2, view, mainActivity.agentOpen);
                    CoroutineLauncher.launch(LifecycleScopes.getLifecycleScope(mainActivity), null, new MainActionCoroutine(mainActivity, null, 18), 3);
                    return;
                }
                return;
        }
    }
}
