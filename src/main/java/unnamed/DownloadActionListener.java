/*
 * Sends a tap on a download row either straight to a MainActivity action or, for the more button,
 * through a dialog of action texts. The two constructors differ only in argument order, and the
 * order picks the more flag. Both buttons read the state from the snapshot, not from the record.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.kh.browser.MainActivity;

import java.util.ArrayList;

/**
 * A download row's buttons. The primary button (snapshot first) does what its label says: continue
 * or retry asks again, open opens, anything else asks to cancel. The more button (activity first)
 * lists the actions that fit the state (DialogClickListener4 kind 2 runs them).
 */
public final class DownloadActionListener implements View.OnClickListener {
    public final MainActivity activity;
    public final DownloadEntity record;
    public final DownloadSnapshot snapshot;
    /**
     * True only when the activity-first constructor was used; it selects the dialog path in
     * onClick.
     */
    public final boolean more;

    public DownloadActionListener(DownloadSnapshot snapshot, MainActivity activity, DownloadEntity record) {
        this.snapshot = snapshot;
        this.activity = activity;
        this.record = record;
        this.more = false;
    }

    public DownloadActionListener(MainActivity activity, DownloadEntity record, DownloadSnapshot snapshot) {
        this.activity = activity;
        this.record = record;
        this.snapshot = snapshot;
        this.more = true;
    }

    @Override
    public final void onClick(View view) {
        // The state comes from the snapshot's DownloadState; record.state, a stored string, is not
        // consulted.
        DownloadState state = snapshot.state;
        if (!more) {
            switch (state) {
                case PAUSED:
                case FAILED:
                case CANCELLED:
                case MISSING:
                    activity.onDownloadRequested(record);
                    break;
                case COMPLETE:
                    activity.openDownloadedFile(record);
                    break;
                // QUEUED, RUNNING and any other state land here, so the primary button on an
                // active download asks to cancel it.
                default:
                    activity.confirmCancelDownload(record);
                    break;
            }
            // Without this return, the primary button would also open the more dialog.
            return;
        }
        // The texts are the ones DialogClickListener4 matches.
        ArrayList<String> actions = new ArrayList<>();
        switch (state) {
            case COMPLETE:
                actions.add("打开");
                actions.add("分享");
                actions.add("删除文件和记录");
                actions.add("仅移除记录");
                break;
            case PAUSED:
                actions.add("继续下载");
                actions.add("取消下载");
                actions.add("删除记录");
                break;
            case FAILED:
            case CANCELLED:
            case MISSING:
                actions.add("重新下载");
                actions.add("删除记录");
                break;
            // An active download offers only cancelling; there is nothing to open, retry or remove
            // yet.
            default:
                actions.add("取消下载");
                break;
        }
        // DialogClickListener4 is given the same list the dialog shows, so a tapped position can
        // be matched to its text.
        new AlertDialog.Builder(activity)
                .setTitle(record.fileName)
                .setItems(actions.toArray(new String[0]), new DialogClickListener4(activity, actions, record, 2))
                .show();
    }
}
