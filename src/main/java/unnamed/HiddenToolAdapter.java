/*
 * A RecyclerView adapter over hiddenItems, a list it shares with the rest of the tool order sheet.
 * items is the shown list and shownAdapter is its adapter. hiddenEmpty and hiddenList are handed
 * on to the add-back listener. Each bound row gets one SettingsActionListener in mode 5 on both
 * the row and its toggle, so either tap runs the same move.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kh.browser.MainActivity;
import com.kh.browser.R;

import java.util.ArrayList;

/**
 * The hidden tools of the tool order sheet. Tapping a row (or its add button) moves the tool back
 * to the end of the shown list (SettingsActionListener's default mode).
 */
public final class HiddenToolAdapter extends RecyclerView.Adapter {
    public final MainActivity activity;
    public final ArrayList hiddenItems;
    public final ArrayList items;
    public final ToolOrderAdapter shownAdapter;
    public final TextView hiddenEmpty;
    public final RecyclerView hiddenList;

    public HiddenToolAdapter(MainActivity activity, ArrayList hiddenItems, ArrayList items, ToolOrderAdapter shownAdapter, TextView hiddenEmpty, RecyclerView hiddenList) {
        this.activity = activity;
        this.hiddenItems = hiddenItems;
        this.items = items;
        this.shownAdapter = shownAdapter;
        this.hiddenEmpty = hiddenEmpty;
        this.hiddenList = hiddenList;
    }

    @Override
    public final int getItemCount() {
        // Reads the shared list live. Any change to hiddenItems needs a matching notify call on
        // this adapter, or RecyclerView's rows fall out of step with the list.
        return hiddenItems.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows reuse the shown list's item_tool_order layout and view holder. Binding then swaps
        // in the add icon and hides the handle.
        return new ToolOrderViewHolder(activity.getLayoutInflater().inflate(R.layout.item_tool_order, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The lists are raw, so an element that is not a MenuAction fails here with
        // ClassCastException.
        MenuAction item = (MenuAction) hiddenItems.get(position);
        View view = holder.itemView;
        ((ImageView) view.findViewById(R.id.tool_order_icon)).setImageResource(item.iconRes);
        ((TextView) view.findViewById(R.id.tool_order_label)).setText(item.label);
        ImageView toggle = (ImageView) view.findViewById(R.id.tool_order_toggle);
        toggle.setImageResource(R.drawable.ic_action_add);
        // Gives screen readers an "add" plus tool name description for each row.
        toggle.setContentDescription("添加".concat(item.label));
        // Hidden tools have no order to drag.
        view.findViewById(R.id.tool_order_handle).setVisibility(View.GONE);
        // A fresh listener is built on every bind, and setOnClickListener replaces the old one. So
        // a recycled row never keeps the listener of a previous item.
        SettingsActionListener addBack = new SettingsActionListener(holder, hiddenItems, items, activity, shownAdapter, this, hiddenEmpty, hiddenList, 5);
        toggle.setOnClickListener(addBack);
        view.setOnClickListener(addBack);
    }
}
