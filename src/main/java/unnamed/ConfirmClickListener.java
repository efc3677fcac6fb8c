package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.kh.browser.MainActivity;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * The download dialog's confirm button (attached by DialogShowListener): checks the typed name,
 * then starts DownloadTask, which closes the dialog or re-enables the button on failure.
 */
public final class ConfirmClickListener implements View.OnClickListener {
    public final EditText nameInput;
    public final Button button;
    public final MainActivity activity;
    public final String mimeType;
    public final DownloadEntity row;
    public final String url;
    public final String userAgent;
    public final AlertDialog dialog;
    public final long contentLength;

    public ConfirmClickListener(EditText nameInput, Button button, MainActivity activity, String mimeType, DownloadEntity row, String url, String userAgent, AlertDialog dialog, long contentLength) {
        this.nameInput = nameInput;
        this.button = button;
        this.activity = activity;
        this.mimeType = mimeType;
        this.row = row;
        this.url = url;
        this.userAgent = userAgent;
        this.dialog = dialog;
        this.contentLength = contentLength;
    }

    @Override
    public final void onClick(View view) {
        String name = nameInput.getText().toString().trim();
        // A blank name keeps the dialog open with a hint; nothing is downloaded.
        if (name.isEmpty()) {
            nameInput.setError("请输入文件名");
            return;
        }
        // Disabled until the download starts, so a double tap starts one download.
        button.setEnabled(false);
        DownloadTask task = new DownloadTask(activity, name, mimeType, row, url, userAgent == null ? "" : userAgent, dialog, contentLength, button);
        Function2<Object, Object, Object> block = (scope, continuation) -> task.invoke((Continuation) continuation);
        CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(activity), null, block, 3);
    }
}
