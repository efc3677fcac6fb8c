/*
 * Draws one line over a carousel RecyclerView for each entry in its keylines list, using a paint
 * whose stroke width is read from a dimension resource on every draw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.kh.browser.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class CarouselDebugDecoration extends ItemDecorationBase {
    public final Paint debugPaint;
    public final List keylines;

    public CarouselDebugDecoration() {
        Paint paint = new Paint();
        this.debugPaint = paint;
        this.keylines = Collections.unmodifiableList(new ArrayList());
        paint.setStrokeWidth(5.0f);
        paint.setColor(-65281);
    }

    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView recyclerView) {
        // The width comes from the m3_carousel_debug_keyline_width resource on each call,
        // replacing the 5.0f set in the constructor.
        float dimension = recyclerView.getResources().getDimension(R.dimen.m3_carousel_debug_keyline_width);
        Paint paint = this.debugPaint;
        paint.setStrokeWidth(dimension);
        Iterator<KeylineEntry> it = this.keylines.iterator();
        while (it.hasNext()) {
            // A null entry in keylines throws NullPointerException here.
            it.next().getClass();
            paint.setColor(CamArgbConverter.blend(-65281, -16776961, 0.0f));
            // When I0() returns true the line is drawn vertically at x = 0 from q.e() to q.a();
            // otherwise horizontally at y = 0 from q.b() to q.c().
            if (((CarouselLayoutManager) recyclerView.getLayoutManager()).I0()) {
                float top = ((CarouselLayoutManager) recyclerView.getLayoutManager()).q.e();
                float bottom = ((CarouselLayoutManager) recyclerView.getLayoutManager()).q.a();
                canvas.drawLine(0.0f, top, 0.0f, bottom, paint);
            } else {
                canvas.drawLine(((CarouselLayoutManager) recyclerView.getLayoutManager()).q.b(), 0.0f, ((CarouselLayoutManager) recyclerView.getLayoutManager()).q.c(), 0.0f, paint);
            }
        }
    }
}
