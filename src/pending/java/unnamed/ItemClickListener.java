package unnamed;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
   public final int mode;
   public final ActionRequest2 item;
   public final ActionHolder primary;

   public ItemClickListener(ActionHolder holder, ActionRequest2 request, int mode) {
      this.mode = mode;
      this.primary = holder;
      this.item = request;
   }

   @Override
   public final void onClick(View view) {
      int mode = this.mode;
      ActionRequest2 item = this.item;
      ActionHolder holder = this.primary;
      // Mode 0 goes to queueA; every other mode, not only 1, goes to queueB.
      switch (mode) {
         case 0:
            holder.queueA.enqueue(item);
            return;
         default:
            holder.queueB.enqueue(item);
      }
   }
}
