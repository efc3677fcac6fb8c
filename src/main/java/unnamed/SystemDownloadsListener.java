package unnamed;

import android.view.View;

import com.kh.browser.MainActivity;

/**
 * Click on the downloads sheet's folder button (kind 6): shows where downloads are saved.
 */
public final class SystemDownloadsListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public SystemDownloadsListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        activity.showDownloadDirectory();
    }
}
