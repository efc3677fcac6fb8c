/*
 * Click handler that either copies a diagnostic text to the clipboard or offers it through the
 * system share sheet, chosen by an action code fixed at construction.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;

import com.kh.browser.MainActivity;

public final class DiagnosticActionListener implements View.OnClickListener {
    /**
     * Action 0 copies; any other value shares.
     */
    public final int action;
    public final MainActivity activity;
    public final String text;

    public DiagnosticActionListener(MainActivity mainActivity, String string, int action) {
        this.action = action;
        this.activity = mainActivity;
        this.text = string;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        String string = this.text;
        MainActivity mainActivity = this.activity;
        switch (action) {
            default: {
                // Wraps a plain-text SEND intent in a chooser so the user picks the target app.
                mainActivity.startActivity(Intent.createChooser(new Intent("android.intent.action.SEND").setType("text/plain").putExtra("android.intent.extra.TEXT", string), "分享诊断信息"));
                return;
            }
            case 0: 
        }
        Object object = mainActivity.getSystemService("clipboard");
        // Throws NullPointerException before the cast if no clipboard service is returned.
        object.getClass();
        ((ClipboardManager)object).setPrimaryClip(ClipData.newPlainText("看海浏览器诊断信息", string));
        mainActivity.showToast("诊断信息已复制；报告不含网址和网页内容");
    }
}
