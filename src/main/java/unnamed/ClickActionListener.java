/*
 * Handles clicks for four unrelated dialog actions, selected by mode and run on the main thread.
 * The four Object slots are untyped, and each mode casts them to the types it expects. Mode 0
 * launches an external intent with fallbacks. Mode 1 starts an account authorization coroutine.
 * Mode 2 saves a renamed bookmark. Any other mode asks the user to confirm clearing all bookmarks
 * or all history.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.kh.browser.MainActivity;

import java.util.Set;

import kotlin.jvm.internal.Ref;

public final class ClickActionListener implements View.OnClickListener {
    public final int mode;
    public final Object dialog;
    public final MainActivity activity;
    public final Object input;
    public final Object target;
    public final Object extra;

    /**
     * Typed constructor for the bookmark-rename case. It fixes mode to 2 and places each argument
     * in the slot that case 2 casts back.
     */
    public ClickActionListener(AlertDialog dialog, BookmarkEntity target, BookmarkEditCallback extra, EditText input, MainActivity activity) {
        this.mode = 2;
        this.input = input;
        this.target = target;
        this.activity = activity;
        this.dialog = dialog;
        this.extra = extra;
    }

    /**
     * The caller must pass objects whose runtime types match the casts for the chosen mode; a
     * mismatch only fails, with ClassCastException, when the view is clicked.
     */
    public ClickActionListener(Object dialog, MainActivity activity, Object input, Object target, Object extra, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.activity = activity;
        this.input = input;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        boolean selected = false;
        Object extra = this.extra;
        Object target = this.target;
        Object input = this.input;
        Object dialog = this.dialog;
        // Mode 3, and any value other than 0, 1 or 2, takes the default branch.
        switch (mode) {
            case 0: {
                AppCompatDialog dialogInterface = (AlertDialog)dialog;
                MainActivity activity2 = this.activity;
                Intent intent = (Intent)input;
                NavigationDecision decision = (NavigationDecision)target;
                String url = (String)extra;
                PathInterpolator interpolator = MainActivity.DEFAULT_INTERPOLATOR;
                // The dialog is dismissed before the launch, so it closes whether the launch
                // succeeds, falls back or is blocked.
                dialogInterface.dismiss();
                try {
                    activity2.startActivity(intent);
                } catch (ActivityNotFoundException e4) {
                    // When no app can handle the intent, the decision's httpsFallback is opened if
                    // it has one; otherwise a link built from url by LinkResolver.telegramLinkFor
                    // is opened.
                    String fallback = decision.httpsFallback;
                    if (fallback == null) {
                        Set safeSchemes = LinkResolver.safeSchemes;
                        fallback = LinkResolver.telegramLinkFor(url);
                    }
                    activity2.openExternalOrFallback(fallback);
                } catch (SecurityException e2) {
                    // A SecurityException only shows a toast; unlike the not-found case, no
                    // fallback link is tried.
                    activity2.showToast("系统已阻止打开该应用");
                }
                return;
            }
            case 1: {
                MaterialButton button = (MaterialButton)dialog;
                View view2 = (View)input;
                BottomSheetDialog callback = (BottomSheetDialog)target;
                TextView textView = (TextView)extra;
                PathInterpolator interpolator = MainActivity.DEFAULT_INTERPOLATOR;
                // Disabling the button before launching keeps a second tap from starting another
                // authorization while the first is running.
                button.setEnabled(false);
                button.setText("正在准备授权…");
                MainActivity activity4 = this.activity;
                // AccountLoginRenderer receives the button and text view so the coroutine can
                // update them, and the sheet so it can act on it.
                CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(activity4), null, new AccountLoginRenderer(activity4, view2, callback, button, textView, null), 3);
                return;
            }
            case 2: {
                EditText editText = (EditText)input;
                BookmarkEntity bookmark = (BookmarkEntity)target;
                AlertDialog dialog2 = (AlertDialog)dialog;
                BookmarkEditCallback callback2 = (BookmarkEditCallback)extra;
                PathInterpolator interpolator = MainActivity.DEFAULT_INTERPOLATOR;
                // A null Editable becomes an empty string and is then trimmed, so a field holding
                // only spaces counts as blank.
                Editable editable = editText.getText();
                var value = editable == null ? null : editable.toString();
                if (value == null) {
                    value = "";
                }
                String text = StringUtils.trim(value).toString();
                // Blank input only sets an error on the field; nothing is saved and this branch
                // does not dismiss the dialog.
                if (StringUtils.isBlank(text)) {
                    editText.setError("请输入名称");
                } else {
                    // The copy carries the trimmed name and the current time in milliseconds.
                    final BookmarkEntity edited = BookmarkEntity.copy(bookmark, text, System.currentTimeMillis(), 91);
                    MainActivity activity6 = this.activity;
                    // Saving runs in the activity's lifecycle scope; SuspendTask2 receives the
                    // dialog and callback along with the edited bookmark.
                    CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(activity6), null, new SuspendTask2(dialog2, callback2, edited, activity6, null, 3), 3);
                }
                return;
            }
            default: {
                Ref.ObjectRef state2 = (Ref.ObjectRef)dialog;
                Ref.ObjectRef state = (Ref.ObjectRef)input;
                Ref.ObjectRef state3 = (Ref.ObjectRef)target;
                Ref.ObjectRef state4 = (Ref.ObjectRef)extra;
                DataType type = (DataType) state2.element;
                // Only BOOKMARKS selects the bookmark texts and the bookmark clear; every other
                // DataType is treated as history.
                if (type == DataType.BOOKMARKS) {
                    selected = true;
                }
                MainActivity mainActivity = this.activity;
                AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                var title = selected ? "\u6e05\u7a7a\u5168\u90e8\u4e66\u7b7e\uff1f" : "\u6e05\u7a7a\u5168\u90e8\u5386\u53f2\u8bb0\u5f55\uff1f";
                builder.setTitle(title);
                var message = selected ? "\u6536\u85cf\u7684\u7f51\u5740\u5c06\u5168\u90e8\u79fb\u9664\u3002" : "\u6b64\u64cd\u4f5c\u4e0d\u4f1a\u6e05\u9664\u4e66\u7b7e\u548c\u4e0b\u8f7d\u8bb0\u5f55\u3002";
                builder.setMessage(message);
                builder.setNegativeButton("取消", null);
                // Clearing happens only when the positive button is tapped; the negative button
                // has no listener, so it just closes the dialog. ClearDataListener gets the
                // selected flag and the three remaining shared references.
                builder.setPositiveButton("清空", new ClearDataListener(mainActivity, selected, state, state3, state4));
                builder.show();
            }
        }
    }
}
