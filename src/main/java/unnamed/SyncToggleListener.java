/*
 * Handles the sync switch. Turning it on does not enable sync directly: the switch is reset and a
 * confirmation dialog is shown, whose positive button passes the activity, switch, sync button and
 * status text to DialogClickHandler2. Turning it off takes effect at once. It clears the
 * activity's sync flag, cancels any auto-save job, disables the sync button, updates the status
 * text and launches a follow-up coroutine in the activity's lifecycle scope.
 */
package unnamed;

import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.button.MaterialButton;
import com.kh.browser.MainActivity;

public final class SyncToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final MainActivity activity;
    public final MaterialButton syncButton;
    public final TextView statusText;

    public SyncToggleListener(MainActivity activity,
            MaterialButton syncButton, TextView statusText) {
        this.activity = activity;
        this.syncButton = syncButton;
        this.statusText = statusText;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        PathInterpolator pathInterpolator = MainActivity.EMPHASIZED_INTERPOLATOR;

        // Throws NullPointerException if no button is passed.
        button.getClass();

        MainActivity activity = this.activity;
        // Ignores changes that already match syncEnabled; this also stops the setChecked(false)
        // below from re-entering, because that callback arrives with false while syncEnabled is
        // still false.
        if (checked == activity.syncEnabled) {
            return;
        }

        View syncButton = this.syncButton;
        TextView status = this.statusText;
        if (checked) {
            // The switch stays off until the user confirms in the dialog.
            button.setChecked(false);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            AlertDialog.Builder params = builder;
            params.setTitle("\u5f00\u542f\u8de8\u8bbe\u5907\u540c\u6b65\uff1f");
            params.setMessage("\u6536\u85cf\u3001\u5386\u53f2\u4e2d\u7684\u7f51\u5740\u548c\u6807\u9898\uff0c\u4ee5\u53ca\u4e3b\u9875\u3001\u641c\u7d22\u5f15\u64ce\u548c\u5feb\u6377\u8bbf\u95ee\u4f1a\u52a0\u5bc6\u5b58\u5165\u770b\u6d77\u540c\u6b65"
                    + "\u670d\u52a1\uff0c\u5e76\u5728\u540c\u4e00\u8d26\u53f7\u7684\u624b\u673a\u4e0e\u7535\u8111\u95f4\u5408\u5e76\u3002Cookie\u3001\u5bc6\u7801\u3001\u4e0b"
                    + "\u8f7d\u6587\u4ef6\u3001\u65e0\u75d5\u6570\u636e\u548c\u7f51\u9875\u5185\u5bb9\u4e0d\u4f1a\u4e0a\u4f20\u3002");
            // Cancel has no handler, so the switch simply stays off.
            builder.setNegativeButton("\u53d6\u6d88", null);
            builder.setPositiveButton("\u5f00\u542f\u540c\u6b65",
                    new DialogClickHandler2(activity, button, syncButton, status, 1));
            builder.show();
            return;
        }

        activity.syncEnabled = false;
        kotlinx.coroutines.Job autoSaveJob = activity.autoSaveJob;
        if (autoSaveJob != null) {
            autoSaveJob.cancel(null);
        }
        syncButton.setEnabled(false);
        status.setText("\u540c\u6b65\u5df2\u5173\u95ed\uff0c\u672c\u673a\u6570\u636e\u4e0d\u4f1a\u518d\u4e0a\u4f20");
        // Launched after the flag, job, button and status are already updated, so the screen shows
        // sync as off before this coroutine runs.
        CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(activity), null,
                new MainActionCoroutine(activity, null, 7), 3);
    }
}
