package unnamed;

/**
 * Where a horizontal swipe on a bar started (x of ACTION_DOWN, in view pixels).
 */
public final class DragGestureTracker {
    public float startX;
}
