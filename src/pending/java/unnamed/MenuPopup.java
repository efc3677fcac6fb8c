package unnamed;

/**
 * Popup contract in which show, dismiss and isShowing track visibility and getListView gives the
 * list.
 */
public interface MenuPopup {
   boolean isShowing();

   void show();

   void dismiss();

   DropDownList getListView();
}
