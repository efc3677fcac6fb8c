/*
 * LinearSmoothScroller that returns a null scroll vector for every position. It also reports 0 for
 * both the horizontal and vertical distance to make a child visible, so it applies no adjustment
 * once the target is found.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;

public final class ZeroClampDragCallback
extends LinearSmoothScroller {
    public ZeroClampDragCallback(Context context) {
        super(context);
    }

    @Override
    public final int calculateDxToMakeVisible(View child, int attemptedValue) {
        return 0;
    }

    @Override
    public final PointF computeScrollVectorForPosition(int originIndex) {
        return null;
    }

    @Override
    public final int calculateDyToMakeVisible(View child, int attemptedValue) {
        return 0;
    }
}
