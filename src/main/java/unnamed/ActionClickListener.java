/*
 * Click handler with two behaviours, fixed by whichever constructor built it. The view, input,
 * source and label fields are typed Object and are cast back in onClick, so each constructor's
 * argument types must match the casts in its branch. Mode 0 validates and normalizes a typed URL,
 * stores it on the activity, launches a background task, dismisses the dialog and shows a toast.
 * The other branch disables the button and launches an account refresh task.
 */
package unnamed;

import android.text.Editable;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.kh.browser.MainActivity;

/**
 * 网址对话框确定 / 刷新按钮. mode 0=网址, 1=刷新.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Set to 0 by the URL constructor and to 1 by the refresh constructor; onClick treats any
     * value other than 0 as a refresh.
     */
    public final int mode;
    public final View view;
    public final MainActivity activity;
    /**
     * Holds the TextInputEditText in mode 0 and the AccountSession in mode 1. Likewise, source and
     * label are the StartPageType and the title string in mode 0, and the View and the TextView in
     * mode 1.
     */
    public final Object input;
    public final Object source;
    public final BottomSheetDialog dialog;
    public final Object label;

    /** 刷新版 */
    public ActionClickListener(MaterialButton view, MainActivity activity, AccountSession input,
                               View src, BottomSheetDialog dialog, TextView tvVerify) {
        this.mode = 1;
        this.view = view;
        this.activity = activity;
        this.input = input;
        this.source = src;
        this.dialog = dialog;
        this.label = tvVerify;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                TextInputLayout view = (TextInputLayout) this.view;
                TextInputEditText input = (TextInputEditText) this.input;
                StartPageType source = (StartPageType) this.source;
                String title = (String) this.label;
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                view.setError(null);
                Editable text = input.getText();
                String entered = text != null ? text.toString() : null;
                // A null Editable is read as empty text, so raw is never null. Blank input is
                // stored as an empty string and takes the first toast suffix below.
                String raw = StringUtils.trim(entered == null ? "" : entered).toString();
                String normalized;
                if (StringUtils.isBlank(raw)) {
                    normalized = "";
                } else {
                    normalized = UrlNormalizer.parseUrl(raw).normalizedUrl;
                }
                // Only non-blank input can fail. parseUrl runs again to get its error, which is
                // shown on the layout; the dialog stays open and nothing is saved.
                if (!StringUtils.isBlank(raw) && normalized == null) {
                    view.setError(MainActivity.urlErrorMessage(UrlNormalizer.parseUrl(raw).error));
                    return;
                }
                // HOME writes homePageUrl and launches task 16. Any other source writes newTabPageUrl
                // and launches task 17.
                if (source == StartPageType.HOME) {
                    activity.homePageUrl = normalized != null ? normalized : "";
                    CoroutineLauncher.launch(LifecycleScopes.scopeOf(activity), null,
                            new MainActionCoroutine(activity, null, 16), 3);
                } else {
                    activity.newTabPageUrl = normalized != null ? normalized : "";
                    CoroutineLauncher.launch(LifecycleScopes.scopeOf(activity), null,
                            new MainActionCoroutine(activity, null, 17), 3);
                }
                // The dialog closes only after the value is stored and the task launched. The
                // toast suffix depends on whether the saved value is blank.
                dialog.dismiss();
                activity.showToast(title
                        + (normalized == null || StringUtils.isBlank(normalized) ? " 已恢复为看海主页" : " 已更新"));
                return;
            }
            default: {
                MaterialButton view = (MaterialButton) this.view;
                AccountSession input = (AccountSession) this.input;
                View src = (View) this.source;
                TextView tvVerify = (TextView) this.label;
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                // The button is disabled and relabelled before the task starts, so further taps
                // cannot launch parallel refreshes. The task is given this button and the dialog,
                // along with the session, the source view and the verify label.
                view.setEnabled(false);
                view.setText("正在刷新…");
                CoroutineLauncher.launch(LifecycleScopes.scopeOf(activity), null,
                        new AccountRefreshTask(activity, input, src, dialog, view, tvVerify, null), 3);
            }
        }
    }

    /** 网址版 */
    public ActionClickListener(TextInputLayout view, TextInputEditText input, MainActivity activity,
                               StartPageType source, BottomSheetDialog dialog, String title) {
        this.mode = 0;
        this.view = view;
        this.input = input;
        this.activity = activity;
        this.source = source;
        this.dialog = dialog;
        this.label = title;
    }
}
