/*
 * Handles dialog clicks in four ways chosen by id, with the three Object slots carrying that
 * branch's arguments, which onClick casts back. Branch 0 and the default branch launch a
 * SuspendTask2 in the activity's lifecycle scope. Branch 1 turns sync on, updates the switch,
 * button and status text, then launches a ButtonDelayCoroutine. Branch 2 matches the clicked index
 * against a saved-credential list. Constructor arguments must be in the order the casts expect, or
 * onClick fails with ClassCastException.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.kh.browser.MainActivity;

import java.util.List;

public final class DialogClickHandler2 implements DialogInterface.OnClickListener {
    /**
     * Values 0, 1 and 2 pick their own cases. Any other value falls to the bookmark branch, which
     * casts first and second to Ref.ObjectRef and third to BookmarkEntity.
     */
    public final int id;
    public final MainActivity activity;
    public final Object first;
    public final Object second;
    public final Object third;

    public DialogClickHandler2(MainActivity mainActivity, Object firstArg, Object secondArg, Object thirdArg, int id) {
        this.id = id;
        this.activity = mainActivity;
        this.first = firstArg;
        this.second = secondArg;
        this.third = thirdArg;
    }

    /**
     * Shortcut for the credential picker: it fixes id to 2 and stores the list, tab and string in
     * the slots that case 2 reads.
     */
    public DialogClickHandler2(List list, MainActivity mainActivity, WebTab webTab, String str) {
        this.id = 2;
        this.activity = mainActivity;
        this.first = list;
        this.second = webTab;
        this.third = str;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int onEvent = this.id;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (onEvent) {
            case 0: {
                AccountSession session = (AccountSession) first;
                View binding = (View) second;
                BottomSheetDialog callback = (BottomSheetDialog) third;
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                CoroutineLauncher.launch(LifecycleScopes.scopeOf(this.activity), null, new SuspendTask2(this.activity, session, binding, callback, null, 2), 3);
                return;
            }
            case 1:
                MaterialButton confirmBtn = (MaterialButton) second;
                TextView viewCloudSyncStatus = (TextView) third;
                // Sync is marked enabled on the activity before the UI changes and the background
                // first sync are started.
                this.activity.syncEnabled = true;
                ((CompoundButton) first).setChecked(true);
                confirmBtn.setEnabled(true);
                viewCloudSyncStatus.setText("正在进行首次同步…");
                CoroutineLauncher.launch(LifecycleScopes.scopeOf(this.activity), null, new ButtonDelayCoroutine(this.activity, viewCloudSyncStatus, confirmBtn, null, 0), 3);
                return;
            case 2:
                List items = (List) first;
                WebTab tab = (WebTab) second;
                String content = (String) third;
                // The dialog rows are the credentials followed by extra entries. With 3
                // credentials, clicks 0 to 2 inject that credential, click 3 reads the page's
                // fields, and click 4 or later opens the password manager.
                if (i < items.size()) {
                    PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                    this.activity.injectLoginForm(tab, (SavedCredential) items.get(i));
                    return;
                } else if (i == items.size()) {
                    PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                    this.activity.getClass();
                    WebView webView = tab.webView;
                    // A tab with no WebView yet ends the click without doing anything.
                    if (webView != null) {
                        // The script picks the first enabled, editable, visible password input. It
                        // then looks in that input's form, or the whole document, for a visible
                        // username-like input and returns JSON with both values. It returns empty
                        // strings when no password field exists or anything throws, and
                        // AiSelectionCallback receives that JSON along with the string and tab.
                        webView.evaluateJavascript("\n            (function() {\n              try {\n                var passwords = Array.prototype.slice.call(document.querySelectorAll('input[type=\"password\"]'));\n                var password = passwords.find(function(el) {\n                  var r = el.getBoundingClientRect();\n                  return !el.disabled && !el.readOnly && r.width > 0 && r.height > 0;\n                });\n                if (!password) return JSON.stringify({username:'', password:''});\n                var scope = password.form || document;\n                var candidates = Array.prototype.slice.call(scope.querySelectorAll(\n                  'input[autocomplete=\"username\"],input[type=\"email\"],input[type=\"text\"],input[type=\"tel\"]'\n                ));\n                var username = candidates.find(function(el) {\n                  var r = el.getBoundingClientRect();\n                  return !el.disabled && !el.readOnly && r.width > 0 && r.height > 0;\n                });\n                return JSON.stringify({\n                  username: username ? String(username.value || '') : '',\n                  password: String(password.value || '')\n                });\n              } catch (_) {\n                return JSON.stringify({username:'', password:''});\n              }\n            })();\n        ",
                                new AiSelectionCallback(this.activity, content, tab, 0));
                        return;
                    }
                    return;
                } else {
                    PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                    this.activity.showPasswordManager();
                    return;
                }
            default:
                MainActivity mainActivity = this.activity;
                CoroutineLauncher.launch(LifecycleScopes.scopeOf(mainActivity), null, new SuspendTask2((kotlin.jvm.internal.Ref.ObjectRef) this.first, (kotlin.jvm.internal.Ref.ObjectRef) this.second, mainActivity, (BookmarkEntity) third, null, 5), 3);
                return;
        }
    }
}
