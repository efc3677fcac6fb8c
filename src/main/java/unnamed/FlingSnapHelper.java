package unnamed;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps the menu pager to whole pages. SetupStripRunnable attaches it by hand through recyclerView
 * and scrollListener; attachToRecyclerView() then hands the pager to the library helper, which
 * keeps its own reference and listeners.
 */
public final class FlingSnapHelper extends PagerSnapHelper {
    public RecyclerView recyclerView;
    public final SnapScrollListener scrollListener = new SnapScrollListener();

    public final void attachToRecyclerView() {
        // The hand-made attach is undone first, or the library would see a fling listener set.
        recyclerView.setOnFlingListener(null);
        recyclerView.removeOnScrollListener(scrollListener);
        super.attachToRecyclerView(recyclerView);
    }
}
