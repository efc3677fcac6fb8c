/*
 * A base scroll callback with empty default bodies, so subclasses override only the events they
 * need.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerScrollListener {
   public void onScrollStateChanged(RecyclerView view, int newState) {
   }

   public void onScrolled(RecyclerView view, int dx, int dy) {
   }
}
