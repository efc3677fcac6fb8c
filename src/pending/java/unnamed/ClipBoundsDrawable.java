/*
 * Wrapped drawable that paints its content everywhere except a settable rectangle, which is cut
 * out with clipOutRect.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public final class ClipBoundsDrawable extends WrappedDrawable {
    public static final int DEFAULT_FLAGS = 0;
    public ClipBoundsState state;

    public ClipBoundsDrawable(DrawableState drawableState) {
        super(drawableState);
    }

    @Override
    public final void drawContent(Canvas canvas) {
        // An empty rect means nothing is cut out, so the content is drawn without any
        // save/restore.
        if (state.clipBounds.isEmpty()) {
            super.drawContent(canvas);
            return;
        }
        // save/restore limits the cut-out to this content and leaves the canvas clip unchanged for
        // later drawing.
        canvas.save();
        canvas.clipOutRect(state.clipBounds);
        super.drawContent(canvas);
        canvas.restore();
    }

    @Override
    public final Drawable mutate() {
        // Gives this drawable a new ClipBoundsState made from the current one; later setClipBounds
        // calls write into that new state.
        state = new ClipBoundsState(state);
        return this;
    }

    public final void setClipBounds(float f, float f2, float f3, float f4) {
        RectF rectF = state.clipBounds;
        // Unchanged bounds return early to avoid a needless redraw.
        if (f == rectF.left && f2 == rectF.top && f3 == rectF.right && f4 == rectF.bottom) {
            return;
        }
        rectF.set(f, f2, f3, f4);
        invalidateSelf();
    }
}
