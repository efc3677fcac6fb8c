/*
 * Delays wiring an AlertDialog's positive button until the dialog is shown, then installs a
 * ConfirmClickListener on it. That listener receives the dialog, its EditText and the captured
 * title, parsed entity, url, action id and conversation value. The fields only hold what the
 * constructor received and pass it on unchanged.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.animation.PathInterpolator;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.kh.browser.MainActivity;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog$inlined;
    public final EditText editText$inlined;
    public final MainActivity activity;
    public final String title$inlined;
    public final DownloadEntity parsed$inlined;
    public final String url$inlined;
    public final String actionId$inlined;
    public final long conversation$inlined;

    public DialogShowListener(AlertDialog alertDialog, EditText editText, MainActivity mainActivity, String str, DownloadEntity agentTaskRow, String str2, String str3, long j) {
        this.dialog$inlined = alertDialog;
        this.editText$inlined = editText;
        this.activity = mainActivity;
        this.title$inlined = str;
        this.parsed$inlined = agentTaskRow;
        this.url$inlined = str2;
        this.actionId$inlined = str3;
        this.conversation$inlined = j;
    }

    @Override
    public final void onShow(DialogInterface it) {
        PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
        AlertDialog currentDialog = this.dialog$inlined;
        // -1 is AlertDialog's BUTTON_POSITIVE. The button is fetched in onShow because the button
        // does not exist before the dialog is shown. Setting a click listener directly on it
        // replaces the default handler, which would otherwise dismiss the dialog on every press.
        Button btnConfirm = currentDialog.getButton(-1);
        btnConfirm.setOnClickListener(new ConfirmClickListener(this.editText$inlined, btnConfirm, this.activity, this.title$inlined, this.parsed$inlined, this.url$inlined, this.actionId$inlined, currentDialog, this.conversation$inlined));
    }
}
