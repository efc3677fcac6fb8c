/*
 * Copies the bottom, left and right insets into a shared config and re-applies it; the top inset
 * is ignored.
 */
package unnamed;

import android.view.View;

public final class InsetsListener implements InsetsApplier {
   public final ConfigFields config;

   public InsetsListener(ConfigFields config) {
      this.config = config;
   }

   @Override
   public WindowInsetsCompat onApplyInsets(View view, WindowInsetsCompat windowInsets) {
      ConfigFields config = this.config;
      config.bottomInset = windowInsets.getBottom();
      config.leftInset = windowInsets.getLeft();
      config.rightInset = windowInsets.getRight();
      config.applyInsets();
      // The insets are returned unchanged, not consumed.
      return windowInsets;
   }

   public void onHide(View view) {
      if (view.getParent() != null) {
         // 8 is View.GONE. A detached view is left alone, but the config is still told.
         view.setVisibility(8);
      }
      this.config.notifyHidden(0);
   }
}
