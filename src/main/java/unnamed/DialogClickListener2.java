/*
 * Handles two taps from a bottom sheet about one host and its tab, with kind choosing the action.
 * Kind 0 closes the sheet and asks for confirmation; the confirm button hands the activity and tab
 * to DialogActionListener3 with mode 2. Kind 1 drops the host's saved rules from the toolbar's map
 * and preferences, clears the activity's lookup cache, reloads the host, closes the sheet and
 * shows a toast.
 */
package unnamed;

import android.view.View;
import android.view.animation.PathInterpolator;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.kh.browser.MainActivity;

public final class DialogClickListener2 implements View.OnClickListener {
   public final int kind;
   public final BottomSheetDialog sheet;
   public final MainActivity activity;
   public final WebTab item;
   public final String host;

   /**
    * Only the argument order tells the two constructors apart: sheet first gives kind 0, activity
    * first gives kind 1.
    */
   public DialogClickListener2(BottomSheetDialog sheet, MainActivity activity, String host, WebTab item) {
      this.kind = 0;
      this.sheet = sheet;
      this.activity = activity;
      this.host = host;
      this.item = item;
   }

   public DialogClickListener2(MainActivity activity, WebTab item, String host, BottomSheetDialog sheet) {
      this.kind = 1;
      this.activity = activity;
      this.item = item;
      this.host = host;
      this.sheet = sheet;
   }

   @Override
   public final void onClick(View view) {
      switch (kind) {
         case 0: {
            AppCompatDialog dialogHandle = sheet;
            MainActivity mainActivity = activity;
            String str = host;
            WebTab webTab = item;
            PathInterpolator pathInterpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
            dialogHandle.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
            StringBuilder sb = new StringBuilder();
            // The title is the host placed between two fixed text pieces, with a space on each
            // side of it.
            sb.append("\u6e05\u9664 ");
            sb.append(str);
            sb.append(" \u7684\u7f51\u7ad9\u6570\u636e\uff1f");
            String title = sb.toString();
            builder.setTitle(title);
            builder.setMessage("\u5c06\u6e05\u9664\u672c\u7ad9 Cookie\u3001DOM \u5b58\u50a8\u548c\u8868\u5355\u8bb0\u5f55\u3002");
            // The negative button has a null listener, so it only closes the dialog.
            builder.setNegativeButton("\u53d6\u6d88", null);
            builder.setPositiveButton("\u6e05\u9664", new DialogActionListener3(mainActivity, webTab, 2));
            builder.show();
            return;
         }

         default: {
            MainActivity mainActivity = activity;
            WebTab webTab = item;
            String str = host;
            AppCompatDialog dialogHandle = sheet;
            PathInterpolator pathInterpolator2 = MainActivity.EMPHASIZED_INTERPOLATOR;
            ToolbarState toolbarState = mainActivity.getToolbar();
            String urlString = webTab.url;
            toolbarState.getClass();
            // Throws if the tab has no URL, before any rule is touched.
            urlString.getClass();
            String domain = UrlUtils.hostOf(urlString);

            // The rule key is the host parsed from the tab's URL, not the host field. When no host
            // parses, nothing is removed, but the reload and toast still run.
            if (domain != null) {
               synchronized (toolbarState.lock) {
                  SiteSettings old = toolbarState.siteRules.remove(domain);
               }
               // The map changes under the toolbar's lock, and the preference removal is then
               // applied asynchronously.
               toolbarState.prefs.edit().remove(domain).apply();
            }

            mainActivity.lookupCache = null;
            mainActivity.reloadHost(str);
            dialogHandle.dismiss();
            mainActivity.showToast("已恢复本站默认设置");
         }
      }
   }
}
