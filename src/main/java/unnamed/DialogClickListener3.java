/*
 * One click listener class serves several dialog buttons. The mode picks the action, and the
 * untyped slots first and second hold what that action needs. Each constructor fixes which types
 * go in which slot and onClick casts them back, so a mode and its slot types must stay matched.
 * Actions include opening the quick-access editor, confirming the clearing of site data, running a
 * menu or account task, switching the search engine, filling a field with the page url and
 * launching coroutines.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.kh.browser.MainActivity;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

public final class DialogClickListener3 implements View.OnClickListener {
   public final Object first;
   public final Object second;
   public final MainActivity activity;
   public final int mode;

   /**
    * Fixes mode 5: first is the account item, second is the dialog it may dismiss.
    */
   public DialogClickListener3(AccountListItem item, Dialog dialog, MainActivity activity) {
      this.mode = 5;
      this.first = item;
      this.second = dialog;
      this.activity = activity;
   }

   /**
    * The caller's mode decides how extra is cast: a FrameLayout for mode 0, a MenuAction for 2, a
    * WebView for 6.
    */
   public DialogClickListener3(BottomSheetDialog dialog, MainActivity activity, Object extra, int mode) {
      this.mode = mode;
      this.first = dialog;
      this.activity = activity;
      this.second = extra;
   }

   /**
    * Fixes mode 3; the Pair goes into second and the dialog into first.
    */
   public DialogClickListener3(MainActivity activity, Pair item, BottomSheetDialog dialog) {
      this.mode = 3;
      this.activity = activity;
      this.second = item;
      this.first = dialog;
   }

   /**
    * The slots must suit the mode: host and tab for 1, input layout and field for 4, label and
    * button for the default branch.
    */
   public DialogClickListener3(MainActivity activity, Object first, Object second, int mode) {
      this.mode = mode;
      this.activity = activity;
      this.first = first;
      this.second = second;
   }

   @Override
   public final void onClick(View view) {
      int mode = this.mode;
      MainActivity activity = this.activity;
      Object second = this.second;
      Object first = this.first;
      switch (mode) {
         case 0: {
            BottomSheetDialog dialog = (BottomSheetDialog)first;
            FrameLayout layout = (FrameLayout)second;
            PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
            MainActivity owner = this.activity;
            // Both LoginCallbacks get the same dialog and layout and differ only in their final
            // argument, 0 and 1.
            owner.showQuickAccessEditor(null, new LoginCallback(owner, dialog, layout, 0), new LoginCallback(owner, dialog, layout, 1), dialog, layout);
            return;
         }
         case 1: {
            String host = (String)first;
            WebTab tab = (WebTab)second;
            PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            String title = StringHelper.concat("清除 ", host, " 的网站数据？");
            builder.setTitle(title);
            builder.setMessage("将清除本站 Cookie、DOM 存储和表单记录。书签、历史、下载及网站显示设置不会删除。");
            builder.setNegativeButton("取消", null);
            builder.setPositiveButton("清除", new DialogActionListener3(activity, tab, 1));
            builder.show();
            return;
         }
         case 2: {
            Dialog dialog = (BottomSheetDialog)first;
            MenuAction holder = (MenuAction)second;
            PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
            // The sheet closes first. Posting to the root view runs the task in a later pass of
            // the UI thread's message loop, after this click handler has returned.
            dialog.dismiss();
            ScannerLayoutBinding binding = activity.binding;
            // A null binding is reported through Checks.throwUninitialized before the root view is
            // touched.
            if (binding == null) {
               Checks.throwUninitialized("binding");
               throw null;
            }

            View root = binding.rootLayout;
            Function0 task = holder.task;
            root.post(new PostedTask(0, task));
            return;
         }
         case 3: {
            Pair item = (Pair)second;
            Dialog dialog = (BottomSheetDialog)first;
            PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
            // Mode 3 makes the item's template the search engine, then dismisses the dialog and shows
            // a toast that names the item's label.
            activity.setSearchEngine((String)item.getSecond());
            dialog.dismiss();
            activity.showToast("默认搜索引擎已切换为 " + item.getFirst());
            return;
         }
         case 4: {
            TextInputLayout inputLayout = (TextInputLayout)first;
            TextInputEditText input = (TextInputEditText)second;
            PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
            WebTab tab = activity.getCurrentTab();
            String url;
            // A native home tab counts as no tab, so url stays null and the toast below is shown.
            if (tab != null) {
               // built-in pages have no web address to offer
               if (tab.isNativeHome) {
                  tab = null;
               }

               if (tab != null) {
                  url = tab.url;
               } else {
                  url = null;
               }
            } else {
               url = null;
            }

            // The url is copied in only when UrlNormalizer parses it without error. The cursor
            // then goes to its end, so a 19-character url puts the selection at 19.
            if (url != null && UrlNormalizer.parseUrl(url).error == null) {
               inputLayout.setError(null);
               input.setText(url);
               input.setSelection(url.length());
            } else {
               activity.showToast("当前是内置主页，暂无网页网址可用");
            }

            return;
         }
         case 5: {
            AccountListItem item = (AccountListItem)first;
            Dialog dialog = (Dialog)second;
            PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
            // The item's dismiss flag decides whether the dialog closes. The task is posted either
            // way, here through PostedTask mode 1.
            if (item.dismiss) {
               dialog.dismiss();
            }

            ScannerLayoutBinding binding = activity.binding;
            if (binding == null) {
               Checks.throwUninitialized("binding");
               throw null;
            }

            View root = binding.rootLayout;
            Function0 task = item.task;
            root.post(new PostedTask(1, task));
            return;
         }
         case 6: {
            Dialog dialog = (BottomSheetDialog)first;
            WebView webView = (WebView)second;
            PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
            dialog.dismiss();
            // The dialog closes first. Then a BrowserTaskLambda in mode 10 for the web view is
            // launched in the scope taken from the activity.
            CoroutineUtils.launch(LifecycleScopes.scopeOf(activity), null, new BrowserTaskLambda(webView, activity, null, 10), 3);
            return;
         }
         default: {
            TextView label = (TextView)first;
            MaterialButton button = (MaterialButton)second;
            PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
            MainActivity owner = this.activity;
            // Only when syncEnabled is set does the click start a ButtonDelayCoroutine with the
            // label and button; otherwise it does nothing.
            if (owner.syncEnabled) {
               CoroutineUtils.launch(LifecycleScopes.scopeOf(owner), null, new ButtonDelayCoroutine(owner, label, button, null, 1), 3);
            }

            return;
         }
      }
   }
}
