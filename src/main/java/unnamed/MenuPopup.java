/*
 * The least a popup menu must offer: show, dismiss, a visibility check and access to its list
 * view.
 */
package unnamed;

import android.widget.ListView;

public interface MenuPopup {
   boolean isShowing();

   void show();

   void dismiss();

   ListView getListView();
}
