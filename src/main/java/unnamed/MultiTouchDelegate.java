package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.ArrayList;

/**
 * A TouchDelegate for many small controls of one root view: a touch that starts inside one of the
 * delegates' bounds goes to that control until the finger lifts, so every control has at least the
 * minimum tap size.
 */
public final class MultiTouchDelegate extends TouchDelegate {
    public final ArrayList<BitmapPair> delegates = new ArrayList<>();
    // The control taking the current gesture, or null when it started elsewhere.
    private TouchDelegate current;

    public MultiTouchDelegate(View root) {
        super(new Rect(), root);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            current = null;
            for (BitmapPair pair : delegates) {
                // Hidden controls keep their old rects; they take no touches.
                if (pair.view.isShown() && pair.bounds.contains((int) event.getX(), (int) event.getY())) {
                    current = new TouchDelegate(pair.bounds, pair.view);
                    break;
                }
            }
        }
        TouchDelegate delegate = current;
        if (delegate == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            current = null;
        }
        return delegate.onTouchEvent(event);
    }
}
