package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Ref;

/**
 * Starts dragging a row as soon as its handle is touched. touchState holds the list's
 * ItemTouchHelper; mode 1 is the tool order sheet's handle.
 */
public final class AgentTouchListener implements View.OnTouchListener {
    public final Ref.ObjectRef touchState;
    public final RecyclerView.ViewHolder holder;
    public final int mode;

    public AgentTouchListener(Ref.ObjectRef touchState, RecyclerView.ViewHolder holder, int mode) {
        this.touchState = touchState;
        this.holder = holder;
        this.mode = mode;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && touchState.element != null) {
            ((ItemTouchHelper) touchState.element).startDrag(holder);
        }
        // The touch goes on to the handle, so a plain tap still reaches its click listener.
        return false;
    }
}
