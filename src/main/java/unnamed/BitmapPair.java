package unnamed;

import android.graphics.Rect;
import android.view.View;

/** One enlarged touch area of MultiTouchDelegate: touches inside bounds (root coordinates) go to view. */
public final class BitmapPair {
    public final Rect bounds;
    public final View view;

    public BitmapPair(Rect bounds, View view) {
        this.bounds = bounds;
        this.view = view;
    }
}
