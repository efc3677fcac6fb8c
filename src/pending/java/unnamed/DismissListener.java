/*
 * When the dropdown is dismissed, marks the edit field as dismissed, stamps the time and hides its
 * popup.
 */
package unnamed;

import android.os.SystemClock;
import android.widget.AutoCompleteTextView;

public final class DismissListener implements AutoCompleteTextView.OnDismissListener {
    public final EditFieldView owner;

    public DismissListener(EditFieldView owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        EditFieldView owner = this.owner;
        owner.dismissed = true;
        // uptimeMillis is monotonic and shares the time base of input events, so it can be
        // compared with event times.
        owner.dismissedAt = SystemClock.uptimeMillis();
        owner.setPopupVisible(false);
    }
}
