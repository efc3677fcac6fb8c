package unnamed;

import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kh.browser.MainActivity;

import java.util.ArrayList;

import kotlin.jvm.internal.Ref;

/**
 * The hide button of a tool order row: moves the tool from the shown list to the end of the hidden
 * list (SettingsActionListener's default mode moves it back). A required tool stays and says why.
 */
public final class ToolToggleListener implements View.OnClickListener {
    public final boolean required;
    public final RecyclerView.ViewHolder holder;
    public final ArrayList items;
    public final ArrayList hiddenItems;
    public final MainActivity activity;
    public final ToolOrderAdapter adapter;
    // Holds the hidden list's adapter once the sheet has made it.
    public final Ref.ObjectRef hiddenAdapter;
    public final TextView hiddenEmpty;
    public final RecyclerView hiddenList;

    public ToolToggleListener(boolean required, RecyclerView.ViewHolder holder, ArrayList items, ArrayList hiddenItems, MainActivity activity, ToolOrderAdapter adapter, Ref.ObjectRef hiddenAdapter, TextView hiddenEmpty, RecyclerView hiddenList) {
        this.required = required;
        this.holder = holder;
        this.items = items;
        this.hiddenItems = hiddenItems;
        this.activity = activity;
        this.adapter = adapter;
        this.hiddenAdapter = hiddenAdapter;
        this.hiddenEmpty = hiddenEmpty;
        this.hiddenList = hiddenList;
    }

    @Override
    public final void onClick(View v) {
        PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
        int position = holder.getAdapterPosition();
        // A stale click on a row being rebound (-1) or already gone changes nothing.
        if (position < 0 || position >= items.size()) {
            return;
        }
        MenuAction item = (MenuAction) items.get(position);
        if (required) {
            activity.showToast(item.label + "是必要入口，不能隐藏");
            return;
        }
        hiddenItems.add(items.remove(position));
        activity.mergeTabLists(items, hiddenItems);
        adapter.notifyItemRemoved(position);
        // The rows after it moved up: their move actions and spoken positions change.
        adapter.notifyItemRangeChanged(position, items.size() - position);
        if (hiddenAdapter.element != null) {
            ((RecyclerView.Adapter) hiddenAdapter.element).notifyDataSetChanged();
        }
        hiddenEmpty.setVisibility(hiddenItems.isEmpty() ? View.VISIBLE : View.GONE);
        hiddenList.setVisibility(hiddenItems.isEmpty() ? View.GONE : View.VISIBLE);
        activity.showToast("已隐藏" + item.label);
    }
}
