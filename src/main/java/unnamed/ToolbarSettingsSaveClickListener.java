/*
 * Handles the save button of a per-site settings bottom sheet. On click it reads every control,
 * leaving null wherever no choice is made, and builds a SiteSettings from the ten results. It
 * saves them through the toolbar under the tab's URL, clears the activity's lookup cache and
 * reloads the host. Finally it dismisses the sheet and shows a confirmation whose wording depends
 * on whether the saved settings are empty.
 */
package unnamed;

import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.Spinner;

import com.google.android.material.button.MaterialButtonToggleGroup;
import androidx.appcompat.app.AppCompatDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.kh.browser.MainActivity;
import com.kh.browser.R;

public final class ToolbarSettingsSaveClickListener implements View.OnClickListener {
    public final MaterialButtonToggleGroup userAgentGroup;
    public final Spinner zoomSpinner;
    public final MaterialButtonToggleGroup imagesGroup;
    public final MaterialButtonToggleGroup javascriptGroup;
    public final Spinner cookiesSpinner;
    public final Spinner popupsSpinner;
    public final Spinner locationSpinner;
    public final Spinner notificationsSpinner;
    public final Spinner mediaSpinner;
    public final Spinner midiSpinner;
    public final MainActivity activity;
    public final WebTab siteSettings;
    public final String siteHost;
    public final BottomSheetDialog dialog;

    public ToolbarSettingsSaveClickListener(MaterialButtonToggleGroup userAgentGroup, Spinner zoomSpinner, MaterialButtonToggleGroup imagesGroup, MaterialButtonToggleGroup javascriptGroup, Spinner cookiesSpinner, Spinner popupsSpinner, Spinner locationSpinner, Spinner notificationsSpinner, Spinner mediaSpinner, Spinner midiSpinner, MainActivity activity, WebTab siteSettings, String siteHost, BottomSheetDialog dialog) {
        this.userAgentGroup = userAgentGroup;
        this.zoomSpinner = zoomSpinner;
        this.imagesGroup = imagesGroup;
        this.javascriptGroup = javascriptGroup;
        this.cookiesSpinner = cookiesSpinner;
        this.popupsSpinner = popupsSpinner;
        this.locationSpinner = locationSpinner;
        this.notificationsSpinner = notificationsSpinner;
        this.mediaSpinner = mediaSpinner;
        this.midiSpinner = midiSpinner;
        this.activity = activity;
        this.siteSettings = siteSettings;
        this.siteHost = siteHost;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        MaterialButtonToggleGroup userAgentGroup = this.userAgentGroup;
        Spinner zoomSpinner = this.zoomSpinner;
        MaterialButtonToggleGroup imagesGroup = this.imagesGroup;
        MaterialButtonToggleGroup javascriptGroup = this.javascriptGroup;
        Spinner cookiesSpinner = this.cookiesSpinner;
        Spinner popupsSpinner = this.popupsSpinner;
        Spinner locationSpinner = this.locationSpinner;
        Spinner notificationsSpinner = this.notificationsSpinner;
        Spinner mediaSpinner = this.mediaSpinner;
        Spinner midiSpinner = this.midiSpinner;
        final MainActivity activity = this.activity;
        WebTab siteSettings = this.siteSettings;
        String siteHost = this.siteHost;
        AppCompatDialog dialog = this.dialog;
        PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;

        Boolean usePc;
        // Only the two user-agent buttons give a value: mobile maps to false and desktop maps to
        // true. No checked button, or any other id, leaves null.
        switch (userAgentGroup.getCheckedButtonId()) {
            case R.id.site_desktop_mobile: {
                usePc = false;
                break;
            }
            case R.id.site_desktop_desktop: {
                usePc = true;
                break;
            }
            default: {
                usePc = null;
                break;
            }
        }

        // Spinner position 0 means no zoom choice. Positions from 1 upward index
        // TextZoomLevels.LEVELS at position minus 1, so position 3 picks LEVELS[2].
        Number number = zoomSpinner.getSelectedItemPosition();
        if (number.intValue() <= 0) {
            number = null;
        }
        Integer valueOf = number != null ? ((Number) TextZoomLevels.LEVELS.get(number.intValue() - 1)).intValue() : null;

        Boolean allowImages = null;

        // Same three-way mapping as the user-agent group: allow gives true, block gives false, and
        // anything else stays null.
        switch (imagesGroup.getCheckedButtonId()) {
            case R.id.site_images_allow: {
                allowImages = true;
                break;
            }
            case R.id.site_images_block: {
                allowImages = false;
                break;
            }
            default:
                break;
        }
        Boolean allowJs = null;
        switch (javascriptGroup.getCheckedButtonId()) {
            case R.id.site_javascript_allow: {
                allowJs = true;
                break;
            }
            case R.id.site_javascript_block: {
                allowJs = false;
                break;
            }
            default:
                break;
        }
        final Boolean allowCookies = MainActivity.spinnerToBoolean(cookiesSpinner);
        final Boolean allowPopups = MainActivity.spinnerToBoolean(popupsSpinner);
        final Boolean allowLocation = MainActivity.spinnerToBoolean(locationSpinner);
        final Boolean allowNotifications = MainActivity.spinnerToBoolean(notificationsSpinner);
        final Boolean allowMedia = MainActivity.spinnerToBoolean(mediaSpinner);
        final Boolean allowMidi = MainActivity.spinnerToBoolean(midiSpinner);
        // The argument order must match the SiteSettings constructor: user agent, zoom, images,
        // JavaScript, then the six permission spinners in the order read above.
        final SiteSettings settings = new SiteSettings(usePc, valueOf, allowImages, allowJs, allowCookies, allowPopups, allowLocation, allowNotifications, allowMedia, allowMidi);
        // Settings are keyed by the tab's URL, while the reload and the message use siteHost.
        activity.getToolbar().saveSiteSettings(siteSettings.url, settings);
        // lookupCache is cleared before reloadHost runs, so any lookup during the reload starts
        // from null rather than from the value cached before this save.
        activity.lookupCache = null;
        activity.reloadHost(siteHost);
        dialog.dismiss();
        // Empty settings produce the default-settings message; otherwise the message names
        // siteHost.
        activity.showToast(settings.isEmpty() ? "已使用默认浏览设置" : StringFormatter.format("已保存 ", siteHost, " 的设置"));
    }


}
