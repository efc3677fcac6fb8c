/*
 * Handles a button press in a dialog about one browser tab, doing what the action code fixed at
 * construction asks: share the tab's address through the system chooser, clear the site's stored
 * data, or open the save-page sheet.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.animation.PathInterpolator;

import com.kh.browser.MainActivity;

public final class DialogActionListener3 implements DialogInterface.OnClickListener {
    public final int action;
    public final MainActivity activity;
    public final WebTab tab;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        MainActivity mainActivity;
        // Codes 1 and 2 do the same thing, clearing data for the tab's current URL and web view;
        // any code other than 0, 1 or 2, for example 3, opens the save-page sheet.
        switch (this.action) {
            case 0:
                PathInterpolator pathInterpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                String str = this.tab.url;
                this.activity.getClass();
                // A plain-text ACTION_SEND intent carries the URL as EXTRA_TEXT, and the chooser
                // wrapper lets the user pick the receiving app.
                this.activity.startActivity(Intent.createChooser(new Intent("android.intent.action.SEND").setType("text/plain").putExtra("android.intent.extra.TEXT", str), "分享网页"));
                return;
            case 1:
                PathInterpolator pathInterpolator2 = MainActivity.EMPHASIZED_INTERPOLATOR;
                mainActivity = this.activity;
                WebTab webTab = this.tab;
                mainActivity.clearSiteData(webTab.url, webTab.webView);
                return;
            case 2:
                PathInterpolator pathInterpolator3 = MainActivity.EMPHASIZED_INTERPOLATOR;
                mainActivity = this.activity;
                WebTab webTab2 = this.tab;
                mainActivity.clearSiteData(webTab2.url, webTab2.webView);
                return;
            default:
                PathInterpolator pathInterpolator4 = MainActivity.EMPHASIZED_INTERPOLATOR;
                this.activity.showSavePageSheet(this.tab);
                return;
        }
    }

    /**
     * The action code is stored as given and never checked, so an unexpected value takes the
     * default branch.
     */
    public DialogActionListener3(MainActivity mainActivity, WebTab webTab, int i) {
        this.action = i;
        this.activity = mainActivity;
        this.tab = webTab;
    }
}
