/*
 * Declares the touch callbacks of a RecyclerView listener: deciding on interception, handling an
 * event, and noting disallow-intercept requests.
 */
package unnamed;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public interface RecyclerTouchListener {
    boolean interceptTouch(RecyclerView rv, MotionEvent e);

    void handleTouch(MotionEvent e);

    void setDisallowIntercept(boolean disallow);
}
