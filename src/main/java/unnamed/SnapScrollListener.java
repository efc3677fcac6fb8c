package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * FlingSnapHelper's scroll listener while SetupStripRunnable sets the helper up by hand; the
 * library's own listener takes over once the helper is attached.
 */
public final class SnapScrollListener extends RecyclerView.OnScrollListener {
}
