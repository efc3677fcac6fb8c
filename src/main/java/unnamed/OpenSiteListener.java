package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.kh.browser.MainActivity;

/**
 * The about sheet's "访问官网" (MenuActionTask 29, kind 4): closes the sheet and opens the browser's
 * site in a new tab. The first commit names no address for it; the app's own service host is used.
 */
public final class OpenSiteListener implements View.OnClickListener {
    static final String SITE_URL = "https://service.example/";

    public final BottomSheetDialog sheet;
    public final MainActivity activity;
    public final int kind;

    public OpenSiteListener(BottomSheetDialog sheet, MainActivity activity, int kind) {
        this.sheet = sheet;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        sheet.dismiss();
        activity.addTab(SITE_URL, null, true, null, null);
    }
}
