/*
 * Static helpers that link InsetsCompat with platform window insets on a view, keeping listeners
 * in view tags.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import com.kh.browser.R;

public abstract class InsetsCompatHelper {
   public static InsetsCompat consumeSystemInsets(View view, InsetsCompat insets, Rect rect) {
      // Without platform insets nothing can be computed, so the rect is emptied and the insets are
      // returned unchanged.
      WindowInsets platformInsets = insets.toWindowInsets();
      if (platformInsets != null) {
         return InsetsCompat.toInsetsCompat(view.computeSystemWindowInsets(platformInsets, rect), view);
      }

      rect.setEmpty();
      return insets;
   }

   public static void dispatchApplyInsets(WindowInsets insets, View view) {
      // The listener stored under the animation-callback tag gets the insets; with none stored,
      // the call does nothing.
      View.OnApplyWindowInsetsListener listener = (View.OnApplyWindowInsetsListener)view.getTag(R.id.tag_window_insets_animation_callback);
      if (listener != null) {
         listener.onApplyWindowInsets(view, insets);
      }

   }

   public static void setCompatInsetsListener(View view, InsetsApplier applier) {
      CompatInsetsListener listener;
      if (applier != null) {
         listener = new CompatInsetsListener(view, applier);
      } else {
         listener = null;
      }

      // Below API 30 the listener is also kept under a tag, and a null applier clears that tag.
      if (Build.VERSION.SDK_INT < 30) {
         view.setTag(R.id.tag_on_apply_window_listener, listener);
      }

      // The view's listener is replaced only when no compat dispatch tag is set. A null applier
      // falls back to the listener under the animation-callback tag.
      if (view.getTag(R.id.tag_compat_insets_dispatch) == null) {
         if (listener != null) {
            view.setOnApplyWindowInsetsListener(listener);
         } else {
            view.setOnApplyWindowInsetsListener((View.OnApplyWindowInsetsListener)view.getTag(R.id.tag_window_insets_animation_callback));
         }
      }
   }
}
