/*
 * Swipe handler for the tab list. A left or right swipe closes the tab shown in that row with an
 * undo option, and dragging is turned off. The adapter is read through a shared Ref.ObjectRef at
 * swipe time rather than kept, so it must be placed in that Ref before the first swipe.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.kh.browser.MainActivity;

import kotlin.jvm.internal.Ref;

import java.util.List;

public final class SwipeToDeleteCallback extends ItemTouchHelper.SimpleCallback {
    public final Ref.ObjectRef adapterHolder;
    public final MainActivity activity;
    public final View view;
    public final TextView label;

    public SwipeToDeleteCallback(Ref.ObjectRef adapterHolder, View view, TextView label,
                                 MainActivity mainActivity) {
        // Drag directions 0 turn reordering off; swipe directions 12 are ItemTouchHelper.LEFT (4)
        // plus RIGHT (8).
        super(0, 12);
        this.adapterHolder = adapterHolder;
        this.activity = mainActivity;
        this.view = view;
        this.label = label;
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder2) {
        // The getClass calls act only as null checks; returning false refuses every move.
        recyclerView.getClass();
        viewHolder.getClass();
        return false;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        viewHolder.getClass();
        Ref.ObjectRef adapterHolder = this.adapterHolder;
        Object rawAdapter = adapterHolder.element;
        if (rawAdapter == null) {
            ObjectUtils.throwUninitialized("adapter");
            throw null;
        }
        ListAdapter ac = (TabAdapter) rawAdapter;
        int index = viewHolder.getPosition();
        List<TabItem> arg = ac.getCurrentList();
        arg.getClass();
        TabItem tab = (TabItem) CollectionUtils.getOrNull(index, arg);
        TextView textView = this.label;
        View view = this.view;
        MainActivity activity = this.activity;
        // When a tab is found for the row, it is closed with undo. Otherwise refreshTabList is
        // called with the same label, activity and adapter holder.
        if (tab != null) {
            MainActivity.closeTabWithUndo(activity, view, textView, adapterHolder, tab);
            return;
        }
        MainActivity.refreshTabList(textView, activity, adapterHolder);
    }
}
