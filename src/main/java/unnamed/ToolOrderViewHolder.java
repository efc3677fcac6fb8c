package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A row (item_tool_order) of the tool order sheet; ToolOrderAdapter finds its views by id. */
public final class ToolOrderViewHolder extends RecyclerView.ViewHolder {
    public ToolOrderViewHolder(View itemView) {
        super(itemView);
    }
}
