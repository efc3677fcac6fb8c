/*
 * Handles the per-site protection switch in a bottom sheet. Unless the current tab is incognito,
 * it stores a copy of the site's settings with the new switch state under the tab's URL. It then
 * clears the activity's lookup cache, reloads the host, closes the sheet and shows a toast naming
 * the site.
 */
package unnamed;

import android.view.animation.PathInterpolator;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.kh.browser.MainActivity;

public final class ProtectionToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final MainActivity activity;
    public final SiteSettings rule;
    public final WebTab target;
    public final String displayName;
    public final BottomSheetDialog dialog;

    public ProtectionToggleListener(MainActivity activity,
            SiteSettings rule, WebTab target, String displayName, BottomSheetDialog dialog) {
        this.activity = activity;
        this.rule = rule;
        this.target = target;
        this.displayName = displayName;
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        MainActivity activity = this.activity;
        SiteSettings rule = this.rule;
        boolean overrideEnabled = checked;
        WebTab target = this.target;
        CompoundButton toggle = button;
        String displayName = this.displayName;
        BottomSheetDialog callback = this.dialog;

        PathInterpolator pathInterpolator = MainActivity.EMPHASIZED_INTERPOLATOR;

        AppCompatDialog dialogHandle = callback;
        toggle.getClass();
        // In incognito the change is dropped entirely: no rule is stored, nothing reloads and the
        // sheet stays open.
        if (activity.isIncognitoTab()) {
            return;
        }
        // A site with no saved rule uses a default SiteSettings as the base for the copy.
        if (rule == null) {
            rule = new SiteSettings();
        }
        activity.getToolbar().putRule(
                target.url,
                SiteSettings.copy(
                rule, null,
                        overrideEnabled, 1007));
        activity.lookupCache = null;
        activity.reloadHost(displayName);
        dialogHandle.dismiss();
        // checked picks the prefix and suffix pair, and the toast reads prefix, then site name,
        // then suffix.
        String prefix = checked ? "\u5df2\u4e3a " : "\u5df2\u5c06 ";
        String suffix = checked ? " \u5f00\u542f\u4fdd\u62a4" : " \u52a0\u5165\u767d\u540d\u5355";
        activity.showToast(
                StringFormatter.concat(prefix, displayName, suffix));
    }
}
