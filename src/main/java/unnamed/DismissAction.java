/*
 * Runs one of two cleanup actions when a dialog is dismissed, picked by the type code given at
 * construction. Type 0 cancels a coroutine Job held as the target, and every other type destroys a
 * WebView held as the target.
 */
package unnamed;

import kotlinx.coroutines.Job;
import android.content.DialogInterface;
import android.view.animation.PathInterpolator;
import android.webkit.WebView;

import com.kh.browser.MainActivity;

public final class DismissAction implements DialogInterface.OnDismissListener {
    public final int type;
    public final Object target;

    public DismissAction(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        WebView webView;
        Job it;
        switch (this.type) {
            case 0:
                it = (Job) this.target;
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                it.cancel(null);
                break;
            default:
                // The target must match the type code, because a mismatched pair fails with
                // ClassCastException only at dismissal time.
                webView = (WebView) this.target;
                webView.destroy();
                break;
        }
    }
}
