/*
 * Handles dialog clicks by dispatching on a fixed action code. Codes 0 to 5 take the activity as
 * payload: reset the saved link-menu items, finish, open the download directory, launch a file
 * picker, start a background action, or apply a chosen text zoom to every tab. Any other code
 * takes a list of label and action pairs and runs the function of the clicked item. Only code 5
 * and the default use which, as an index into a list that must match the dialog's item order.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.animation.PathInterpolator;

import com.kh.browser.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

public final class DialogActionListener4 implements DialogInterface.OnClickListener {
    public final int action;
    public final Object payload;

    public DialogActionListener4(int action, Object payload) {
        this.action = action;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.action) {
            case 0: {
                MainActivity mainActivity = (MainActivity) this.payload;
                PathInterpolator pathInterpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                SharedPreferences value = (SharedPreferences) mainActivity.linkMenuPrefs.getValue();
                SharedPreferences.Editor edit = value.edit();
                // Removing visible_items rather than writing a list leaves no saved choice for the
                // menu to read.
                edit.remove("visible_items").apply();
                mainActivity.showToast("已恢复默认菜单");
                return;
            }
            case 1: {
                MainActivity mainActivity = (MainActivity) this.payload;
                PathInterpolator pathInterpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                mainActivity.finish();
                return;
            }
            case 2: {
                MainActivity mainActivity = (MainActivity) this.payload;
                PathInterpolator pathInterpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                mainActivity.openDownloadDirectory();
                return;
            }
            case 3: {
                MainActivity mainActivity = (MainActivity) this.payload;
                mainActivity.eventDispatcher.launch(new String[]{"*/*", "text/plain", "application/octet-stream"});
                return;
            }
            case 4: {
                MainActivity mainActivity = (MainActivity) this.payload;
                PathInterpolator pathInterpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                mainActivity.getClass();
                CoroutineLauncher.launch(LifecycleScopes.getLifecycleScope(mainActivity), null, new MainActionCoroutine(mainActivity, null, 4), 3);
                return;
            }
            case 5: {
                MainActivity mainActivity = (MainActivity) this.payload;
                PathInterpolator pathInterpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                // which indexes TextZoomLevels.LEVELS, so the dialog items must list the levels
                // in that order.
                int intValue = ((Number) TextZoomLevels.LEVELS.get(which)).intValue();
                mainActivity.getClass();
                // snap keeps the stored zoom on a supported level even if the chosen value is not
                // one.
                mainActivity.textZoom = TextZoomLevels.snap(intValue);
                ArrayList arrayList = mainActivity.tabs;
                // Each open tab with a WebView gets its settings reapplied; tabs without one are
                // skipped.
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    WebTab webTab = (WebTab) it.next();
                    SelectionWebView webView = webTab.webView;
                    if (webView != null) {
                        mainActivity.applySettings(webTab, webView, webTab.url);
                    }
                }
                // The follow-up coroutine is skipped while the current tab is incognito.
                if (!mainActivity.isIncognitoTab()) {
                    CoroutineLauncher.launch(LifecycleScopes.getLifecycleScope(mainActivity), null, new MainActionCoroutine(mainActivity, null, 0), 3);
                }
                List list = TextZoomLevels.LEVELS;
                mainActivity.showToast("网页文字大小：".concat(TextZoomLevels.label(mainActivity.textZoom)));
                // The dialog is closed here, after the zoom has been applied and the toast shown.
                dialogInterface.dismiss();
                return;
            }
            default: {
                ArrayList items = (ArrayList) this.payload;
                PathInterpolator pathInterpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                // The pair's second element is the action; items must be in the same order as the
                // dialog rows.
                Pair agentTaskItem = (Pair) items.get(which);
                ((Function0) agentTaskItem.getSecond()).invoke();
                return;
            }
        }
    }
}
