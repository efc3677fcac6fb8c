/*
 * A dialog button handler that acts on a stored string through the main activity. Action 0 opens a
 * share chooser with the text, and every other action copies it to the clipboard as plain text and
 * shows a toast. onClick ignores which button was pressed, so the behavior is fixed when the
 * listener is built.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.view.animation.PathInterpolator;

import com.kh.browser.MainActivity;

public final class TextActionClickListener implements DialogInterface.OnClickListener {
    /**
     * 0 selects sharing, and any other value, negatives included, selects copying.
     */
    public final int action;
    public final MainActivity activity;
    public final String text;

    public TextActionClickListener(MainActivity activity, String str, int i) {
        this.action = i;
        this.activity = activity;
        this.text = str;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String str = this.text;
        MainActivity mainActivity = this.activity;
        switch (this.action) {
            case 0: {
                PathInterpolator pathInterpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                mainActivity.launchShareChooser(str);
                break;
            }
            default: {
                PathInterpolator pathInterpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                // The clip label is fixed and the toast says a download directory path was copied,
                // so whatever text is stored gets that same label and message.
                mainActivity.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("download-dir", str));
                mainActivity.showToast("已复制下载目录路径");
                break;
            }
        }
    }
}
