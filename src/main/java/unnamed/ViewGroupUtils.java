/*
 * Static pass-throughs to ViewGroup.getChildDrawingOrder and ViewGroup.suppressLayout.
 */
package unnamed;

import android.view.ViewGroup;

public abstract class ViewGroupUtils {
    public static int getChildDrawingOrder(ViewGroup viewGroup, int drawingPosition) {
        int childDrawingOrder;
        childDrawingOrder = viewGroup.getChildDrawingOrder(drawingPosition);
        return childDrawingOrder;
    }

    public static void suppressLayout(ViewGroup viewGroup, boolean suppress) {
        viewGroup.suppressLayout(suppress);
    }
}
