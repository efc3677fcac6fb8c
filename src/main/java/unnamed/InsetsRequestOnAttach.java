/*
 * On its first attach to a window, it unregisters itself and asks the view to have window insets
 * applied again.
 */
package unnamed;

import android.view.View;

public final class InsetsRequestOnAttach implements View.OnAttachStateChangeListener {
   @Override
   public final void onViewAttachedToWindow(View view) {
      view.removeOnAttachStateChangeListener(this);
      view.requestApplyInsets();
   }

   @Override
   public final void onViewDetachedFromWindow(View view) {
   }
}
