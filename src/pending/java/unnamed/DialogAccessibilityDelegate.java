/*
 * Makes a dialog's view offer, and act on, an accessibility dismiss action that follows the
 * dialog's cancelable flag.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public final class DialogAccessibilityDelegate extends AccessibilityDelegate {
    public final AccountCallback dialog;

    public DialogAccessibilityDelegate(AccountCallback dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
        AccessibilityNodeInfo info = accessibilityNodeInfoCompat.info;
        // The default node setup runs first. Only after it is the action added and the dismissable
        // state set from cancelable.
        this.originalDelegate.onInitializeAccessibilityNodeInfo(view, info);
        if (dialog.cancelable) {
            info.addAction(1048576);
            info.setDismissable(true);
        } else {
            info.setDismissable(false);
        }
    }

    @Override
    public final boolean performAccessibilityAction(View view, int action, Bundle bundle) {
        // The action id added above cancels the dialog only while it is cancelable; otherwise the
        // base handling runs.
        if (action == 1048576 && dialog.cancelable) {
            dialog.cancel();
            return true;
        }
        return super.performAccessibilityAction(view, action, bundle);
    }
}
