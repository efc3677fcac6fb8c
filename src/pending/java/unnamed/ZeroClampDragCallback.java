package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

/**
 * Clamps the child to 0 on both axes and reports no position, so a drag never moves the view.
 */
public final class ZeroClampDragCallback
extends DragCallback {
    public ZeroClampDragCallback(Context context) {
        super(context);
    }

    @Override
    public final int clampHorizontal(View child, int attemptedValue) {
        return 0;
    }

    @Override
    public final PointF getPosition(int originIndex) {
        return null;
    }

    @Override
    public final int clampVertical(View child, int attemptedValue) {
        return 0;
    }
}
