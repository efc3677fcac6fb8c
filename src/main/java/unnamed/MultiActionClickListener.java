/*
 * Handles three different buttons, chosen by the mode each constructor sets: 0 for the
 * clear-browsing-data sheet, 1 for a credential dialog and 2 for confirming removal of all AI task
 * records. The six Object-typed fields hold different types per mode, and onClick casts them back,
 * so each mode's casts must match what its constructor stores. Mode 0 clears WebView state on
 * every open tab right away, then launches ClearBrowsingDataJob in the activity's lifecycle scope.
 * Mode 1 checks the password and launches RecordActionCoroutine. Mode 2 only opens a confirmation
 * dialog whose positive button runs DialogClickHandler.
 */
package unnamed;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.kh.browser.MainActivity;

import java.util.ArrayList;

public final class MultiActionClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    public final Object first;
    public final View second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final KeyEvent.Callback sixth;

    /**
     * Mode 2: first holds the records list, second the container and third the status text. fourth
     * to sixth hold three views that are passed on to DialogClickHandler.
     */
    public MultiActionClickListener(View fourth, View fifth, View sixth, LinearLayout second, TextView third, MainActivity activity, ArrayList first) {
        this.activity = activity;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.mode = 2;
    }

    /**
     * Mode 0: four checkboxes go in first, second, fourth and fifth, the error text in third, and
     * the bottom sheet in sixth so it can be dismissed.
     */
    public MultiActionClickListener(MaterialCheckBox first, MaterialCheckBox second, MaterialCheckBox fourth, MaterialCheckBox fifth, TextView third, MainActivity activity, BottomSheetDialog sixth) {
        this.first = first;
        this.second = second;
        this.fourth = fourth;
        this.fifth = fifth;
        this.third = third;
        this.activity = activity;
        this.sixth = sixth;
        this.mode = 0;
    }

    /**
     * Mode 1: the two inputs go in first and second, the credential in third, two strings in
     * fourth and fifth, and the dialog in sixth. All of them are handed to RecordActionCoroutine.
     */
    public MultiActionClickListener(AlertDialog sixth, SavedCredential third, EditText first, EditText second, MainActivity activity, String fourth, String fifth) {
        this.mode = 1;
        this.first = first;
        this.second = second;
        this.activity = activity;
        this.fourth = fourth;
        this.fifth = fifth;
        this.third = third;
        this.sixth = sixth;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0: {
                MaterialCheckBox firstBox = (MaterialCheckBox) this.first;
                MaterialCheckBox historyBox = (MaterialCheckBox) this.second;
                MaterialCheckBox siteDataBox = (MaterialCheckBox) this.fourth;
                MaterialCheckBox cacheBox = (MaterialCheckBox) this.fifth;
                TextView errorText = (TextView) this.third;
                BottomSheetDialog dialog = (BottomSheetDialog) this.sixth;
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                // With no box checked, the error text is shown (0 is View.VISIBLE) and the sheet
                // stays open.
                if (!firstBox.isChecked() && !historyBox.isChecked() && !siteDataBox.isChecked() && !cacheBox.isChecked()) {
                    errorText.setText("请至少选择一种数据");
                    errorText.setVisibility(0);
                    return;
                }
                // 8 is View.GONE, which hides any earlier error before clearing starts.
                errorText.setVisibility(8);
                // The flags are read once, so the loops and the coroutine below act on the same
                // choice.
                boolean clearFirst = firstBox.isChecked();
                boolean clearHistory = historyBox.isChecked();
                boolean clearSiteData = siteDataBox.isChecked();
                boolean clearCache = cacheBox.isChecked();
                MainActivity activity = this.activity;
                ArrayList tabs = activity.tabs;
                // History and cache are cleared per WebView, and tabs whose webView is null are
                // skipped. clearCache(true) also removes disk files.
                if (clearHistory) {
                    int size = tabs.size();
                    for (int index = 0; index < size; index++) {
                        WebView webView = ((WebTab) tabs.get(index)).webView;
                        if (webView != null) {
                            webView.clearHistory();
                        }
                    }
                }
                if (clearCache) {
                    int size = tabs.size();
                    for (int index = 0; index < size; index++) {
                        WebView webView = ((WebTab) tabs.get(index)).webView;
                        if (webView != null) {
                            webView.clearCache(true);
                        }
                    }
                }
                // Site data covers process-wide cookies, web storage, geolocation grants and
                // stored form and HTTP auth data, plus form data and SSL choices on each open
                // WebView.
                if (clearSiteData) {
                    CookieManager.getInstance().removeAllCookies(new CookieFlushCallback());
                    WebStorage.getInstance().deleteAllData();
                    GeolocationPermissions.getInstance().clearAll();
                    WebViewDatabase database = WebViewDatabase.getInstance(activity);
                    database.clearFormData();
                    database.clearHttpAuthUsernamePassword();
                    int size = tabs.size();
                    for (int index = 0; index < size; index++) {
                        WebTab tab = (WebTab) tabs.get(index);
                        WebView webView = tab.webView;
                        if (webView != null) {
                            webView.clearFormData();
                        }
                        WebView sslWebView = tab.webView;
                        if (sslWebView != null) {
                            sslWebView.clearSslPreferences();
                        }
                    }
                }
                // The remaining clean-up runs as a coroutine in the activity's lifecycle scope
                CoroutineLauncher.launch(LifecycleScopes.of(activity), null,
                        new ClearBrowsingDataJob(clearFirst, clearCache, activity, clearHistory, clearSiteData, null), 3);
                // The sheet closes right after the launch, without waiting for the coroutine to
                // finish.
                dialog.dismiss();
                break;
            }
            case 1: {
                EditText userInput = (EditText) this.first;
                EditText passwordInput = (EditText) this.second;
                String firstValue = (String) this.fourth;
                String secondValue = (String) this.fifth;
                SavedCredential credential = (SavedCredential) this.third;
                AlertDialog dialog = (AlertDialog) this.sixth;
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                // The username is trimmed and null text becomes an empty string, so an empty
                // username is allowed through.
                Editable userText = userInput.getText();
                String user;
                if (userText != null) {
                    user = TextHelpers.trim(userText.toString()).toString();
                } else {
                    user = null;
                }
                if (user == null) {
                    user = "";
                }
                Editable passwordText = passwordInput.getText();
                String password;
                // The password is not trimmed, so leading and trailing spaces are kept.
                if (passwordText != null) {
                    password = passwordText.toString();
                } else {
                    password = null;
                }
                if (password == null) {
                    password = "";
                }
                // An empty password only marks the field with an error and launches nothing, so
                // the dialog stays open.
                if (password.length() == 0) {
                    passwordInput.setError("请输入密码");
                } else {
                    MainActivity activity = this.activity;
                    CoroutineLauncher.launch(LifecycleScopes.of(activity), null,
                            new RecordActionCoroutine(activity, firstValue, secondValue, user, password, credential, dialog, null), 3);
                }
                break;
            }
            default: {
                ArrayList records = (ArrayList) this.first;
                LinearLayout container = (LinearLayout) this.second;
                TextView statusText = (TextView) this.third;
                View firstView = (View) this.fourth;
                View secondView = (View) this.fifth;
                View thirdView = (View) this.sixth;
                MainActivity activity = this.activity;
                // Nothing is deleted here. The list, container, status text and views go to
                // DialogClickHandler, which runs only when the positive button is pressed.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("清空全部 AI 任务记录？");
                builder.setMessage("只会删除本机的脱敏执行记录，不会清除模型配置或 API Key。");
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("全部清空", new DialogClickHandler(firstView, secondView, thirdView, container, statusText, activity, records));
                builder.show();
            }
        }
    }
}
