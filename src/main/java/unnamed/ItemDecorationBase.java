/*
 * Base for list decorations: subclasses must draw over the items, drawing beneath them is an empty
 * hook, and item offsets default to zero on every side, so items get no extra spacing unless a
 * subclass overrides this.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemDecorationBase {
    public abstract void onDrawOver(Canvas canvas, RecyclerView recyclerView);

    public void onDraw(Canvas canvas, RecyclerView recyclerView) {
    }

    public void getItemOffsets(Rect rect, View view) {
        ((ItemLayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        rect.set(0, 0, 0, 0);
    }
}
