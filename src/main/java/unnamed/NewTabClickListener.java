package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.kh.browser.MainActivity;

/**
 * The tab switcher's new-tab buttons: a new tab with the new-tab page, or a private window. Both
 * close the switcher first.
 */
public final class NewTabClickListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;
    public final MainActivity activity;
    public final boolean privateWindow;

    // New private window.
    public NewTabClickListener(BottomSheetDialog dialog, MainActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
        this.privateWindow = true;
    }

    // New tab; kind is the first commit's mode tag (1).
    public NewTabClickListener(MainActivity activity, BottomSheetDialog dialog, int kind) {
        this.dialog = dialog;
        this.activity = activity;
        this.privateWindow = false;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        if (privateWindow) {
            activity.openIncognito();
            return;
        }
        String url = activity.newTabPageUrl;
        activity.addTab(url == null || url.isBlank() ? "about:blank" : url, null, true, null, null);
    }
}
