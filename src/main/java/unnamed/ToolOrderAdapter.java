/*
 * RecyclerView adapter for reordering MenuAction rows held in a shared list. Each row shows an
 * icon and label, a hide toggle handled by ToolToggleListener, and a handle whose touches go to
 * AgentTouchListener with the shared touch state. Accessibility move actions and moveItem reorder
 * the list in place, then hand it with the pinned list to the activity's mergeTabLists.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.kh.browser.MainActivity;
import com.kh.browser.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Ref;

public final class ToolOrderAdapter extends RecyclerView.Adapter {
  public final ArrayList pinnedItems;
  public final MainActivity activity;
  public final Ref.ObjectRef pinnedState;
  /**
   * Edited in place by moveItem and also given to the toggle listener, so every holder of this
   * list sees the new order.
   */
  public final ArrayList items;
  public final TextView title;
  public final RecyclerView recycler;
  public final Ref.ObjectRef touchState;

  @Override
  public final int getItemCount() {
    return this.items.size();
  }

  @Override
  public final void onBindViewHolder(ViewHolder holder, final int position) {
    ArrayList arrayList = this.items;
    final MenuAction entry = (MenuAction) arrayList.get(position);
    View view = holder.itemView;
    ((ImageView) view.findViewById(R.id.tool_order_icon)).setImageResource(entry.iconRes);
    TextView label = (TextView) view.findViewById(R.id.tool_order_label);
    String itemText = entry.label;
    label.setText(itemText);
    ImageView toggle = (ImageView) view.findViewById(R.id.tool_order_toggle);
    View handle = view.findViewById(R.id.tool_order_handle);
    // Entries whose key is in SETTINGS_IDS cannot be hidden: the toggle is disabled, dimmed to 25%
    // and described as required.
    boolean isRequiredEntry = MainActivity.SETTINGS_IDS.contains(entry.key);
    toggle.setEnabled(!isRequiredEntry);
    toggle.setAlpha(isRequiredEntry ? 0.25f : 1f);
    toggle.setContentDescription(isRequiredEntry ? itemText.concat("是必要入口") : "隐藏".concat(itemText));
    toggle.setImageResource(R.drawable.ic_action_close);
    toggle.setOnClickListener(new ToolToggleListener(isRequiredEntry, holder, arrayList, pinnedItems, activity, this, pinnedState, title, recycler));
    handle.getClass();
    handle.setVisibility(0);
    handle.setOnClickListener(new HandleClickListener());
    handle.setOnTouchListener(new AgentTouchListener(this.touchState, holder, 1));
    // Announces a one-based position, so position 0 is read as item 1.
    view.setContentDescription(new StringBuilder(itemText).append("，第 ").append(position + 1).append(" 项").toString());
    // The first row passes a null label and listener for move-up, and the last row does the same
    // for move-down.
    ViewCompatCache.setAction(view, IconResources.moveUp, position > 0 ? "上移".concat(itemText) : null, position > 0 ? new MoveItemListener(this, holder, 0) : null);
    ViewCompatCache.setAction(view, IconResources.moveDown, position < arrayList.size() - 1 ? "下移".concat(itemText) : null, position < arrayList.size() - 1 ? new MoveItemListener(this, holder, 1) : null);
  }

  @Override
  public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = this.activity.getLayoutInflater().inflate(R.layout.item_tool_order, parent, false);
    ToolOrderViewHolder holder = new ToolOrderViewHolder(view);
    return (ViewHolder) holder;
  }

  /**
   * Moves the holder's row by direction steps, for example -1 for one up. Returns false and
   * changes nothing when either position is out of range, including NO_POSITION (-1) for a row
   * being removed.
   */
  public final boolean moveItem(ViewHolder holder, int direction) {
    int from = holder.getAdapterPosition();
    int to = from + direction;
    if (from < 0 || from >= items.size() || to < 0 || to >= items.size()) {
      return false;
    }
    ArrayList arrayList = this.items;
    MenuAction item = (MenuAction) arrayList.remove(from);
    arrayList.add(to, item);
    PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
    // Syncs the new order with the pinned list in the activity on every move.
    activity.mergeTabLists(arrayList, pinnedItems);
    RecyclerView.Adapter observable = this;
    observable.notifyItemMoved(from, to);
    // Rebinds every row between the two positions so their position text and move actions match;
    // example: a move from 3 to 2 rebinds rows 2 and 3.
    observable.notifyItemRangeChanged(Math.min(from, to), Math.abs(to - from) + 1);
    holder.itemView.announceForAccessibility(new StringBuilder(item.label).append("已移到第 ").append(to + 1).append(" 项").toString());
    return true;
  }

  public ToolOrderAdapter(MainActivity activity, ArrayList items, ArrayList pinnedItems, Ref.ObjectRef pinnedState, TextView title, RecyclerView recycler, Ref.ObjectRef touchState) {
    super();
    this.activity = activity;
    this.items = items;
    this.pinnedItems = pinnedItems;
    this.pinnedState = pinnedState;
    this.title = title;
    this.recycler = recycler;
    this.touchState = touchState;
  }
}
