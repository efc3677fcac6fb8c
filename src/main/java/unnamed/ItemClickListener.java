/*
 * Forwards a click on a library entry to one of the adapter's callbacks, passing the request
 * captured at construction. Two listeners with different modes can therefore share one adapter and
 * request.
 */
package unnamed;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
   public final int mode;
   public final ActionRequest2 item;
   public final LibraryAdapter primary;

   public ItemClickListener(LibraryAdapter holder, ActionRequest2 request, int mode) {
      this.mode = mode;
      this.primary = holder;
      this.item = request;
   }

   @Override
   public final void onClick(View view) {
      int mode = this.mode;
      ActionRequest2 item = this.item;
      LibraryAdapter holder = this.primary;
      // Mode 0 goes to open; every other mode, not only 1, goes to actions.
      switch (mode) {
         case 0:
            holder.open.invoke(item);
            return;
         default:
            holder.actions.invoke(item);
      }
   }
}
