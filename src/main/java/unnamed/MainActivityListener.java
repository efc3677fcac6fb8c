/*
 * Holds the main activity and its scanner layout binding for use as a tab and action listener, and
 * declares no methods of its own.
 */
package unnamed;

import com.kh.browser.MainActivity;

public final class MainActivityListener implements TabListener, ActionListener {
    public final MainActivity activity;
    public final ScannerLayoutBinding binding;

    public MainActivityListener(MainActivity mainActivity, ScannerLayoutBinding scannerLayoutBinding) {
        this.activity = mainActivity;
        this.binding = scannerLayoutBinding;
    }
}
