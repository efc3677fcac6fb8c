/*
 * Comparator with two orderings chosen by kind: views by elevation with the highest Z first, and
 * list items by attachment, pinning, priority and order.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Comparator;
import java.util.WeakHashMap;

public final class ViewOrderComparator implements Comparator {
    public final int kind;

    public ViewOrderComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (kind) {
            case 0: {
                View view = (View) obj;
                View view2 = (View) obj2;
                WeakHashMap map = ViewCompatCache.cache;
                float z = view.getZ();
                float z2 = view2.getZ();
                // Higher Z sorts first. Equal Z returns 0, which keeps such views in their
                // existing relative order under a stable sort.
                if (z > z2) {
                    return -1;
                }
                return z < z2 ? 1 : 0;
            }
            default: {
                SortableItem holder = (SortableItem) obj;
                SortableItem holder2 = (SortableItem) obj2;
                // Items attached to a RecyclerView come before detached ones.
                if ((holder.recyclerView == null) != (holder2.recyclerView == null)) {
                    if (holder.recyclerView == null) {
                        return 1;
                    }
                    return -1;
                }
                // Among items with the same attachment, pinned items come before unpinned ones.
                boolean z2 = holder.pinned;
                if (z2 != holder2.pinned) {
                    return !z2 ? 1 : -1;
                }
                // Higher priority comes first: priorities 5 and 2 give 2 - 5 = -3, which places
                // the priority-5 item first.
                int i = holder2.priority - holder.priority;
                if (i != 0) {
                    return i;
                }
                // The last tie-break is ascending order; items with equal order compare as 0.
                int adapterPosition = holder.order - holder2.order;
                return adapterPosition != 0 ? adapterPosition : 0;
            }
        }
    }
}
