/*
 * Click handler for dialog buttons that act on one WebUrl, with the action fixed at construction.
 * Action 0 copies the raw URL to the clipboard with a label and a confirmation message, 1 opens it
 * in a new tab, and any other value loads it through loadUrlInTab.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.animation.PathInterpolator;

import com.kh.browser.MainActivity;

public final class DialogActionListener2 implements DialogInterface.OnClickListener {
    public final int action;
    public final MainActivity activity;
    public final WebUrl item;

    public DialogActionListener2(MainActivity mainActivity, WebUrl webUrl, int i) {
        this.action = i;
        this.activity = mainActivity;
        this.item = webUrl;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.action;
        MainActivity mainActivity = this.activity;
        WebUrl webUrl = this.item;
        // The clicked button index i is ignored; only the stored action picks the branch.
        switch (i2) {
            case 0:
                PathInterpolator pathInterpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                mainActivity.copyToClipboard("\u626b\u63cf\u7ed3\u679c", webUrl.raw, "\u7f51\u5740\u5df2\u590d\u5236");
                break;
            case 1:
                PathInterpolator pathInterpolator2 = MainActivity.EMPHASIZED_INTERPOLATOR;
                String str = webUrl.raw;
                // Only the raw URL is passed to addTab; every other argument is null, false or a
                // fixed constant.
                MainActivity.addTab(mainActivity, str, null, false, null, null, 254);
                break;
            default:
                PathInterpolator pathInterpolator3 = MainActivity.EMPHASIZED_INTERPOLATOR;
                mainActivity.loadUrlInTab(webUrl.raw, null);
                break;
        }
    }
}
