/*
 * Handles a scan-result dialog by mode. It copies the raw text to the clipboard, shares it through
 * a system chooser, or opens it with the activity's search. Each path works only on result.raw.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.animation.PathInterpolator;

import com.kh.browser.MainActivity;

import kotlin.Result;
import kotlin.Unit;

/**
 * Dialog actions for a scan result; {@code mode} 0 copies, 1 shares, any other value opens it.
 */
public final class ScanResultClickListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public final ScanResult result;

    public final int mode;

    public ScanResultClickListener(MainActivity activity, ScanResult result, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                copyResult(dialog, which, activity, result);
                return;

            case 1:
                shareResult(dialog, which, activity, result);
                return;

            default:
                openResult(dialog, which, activity, result);
                return;
        }
    }

    private void copyResult(DialogInterface dialog, int which,
                            MainActivity activity, ScanResult result) {
        PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
        activity.copyToClipboard("扫描结果", result.raw, "内容已复制");
    }

    private void shareResult(DialogInterface dialog, int which,
                             MainActivity activity, ScanResult result) {
        PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
        String text = result.raw;
        // An ACTION_SEND intent with plain-text type carries the raw text in EXTRA_TEXT, so any
        // app accepting shared text can receive it.
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.TEXT", text);
        Object obj = Unit.INSTANCE;
        // Any Throwable from startActivity is captured as a Result.Failure instead of propagating,
        // and the toast below is shown in its place.
        try {
            activity.startActivity(Intent.createChooser(intent, "分享扫描结果"));
        } catch (Throwable th) {
            obj = new Result.Failure(th);
        }
        if (ResultFailures.failureOf(obj) != null) {
            activity.showToast("没有可用的分享应用");
        }
    }

    private void openResult(DialogInterface dialog, int which,
                            MainActivity activity, ScanResult result) {
        PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
        // The raw text goes to openSearch unchanged.
        activity.openSearch(result.raw);
    }
}
