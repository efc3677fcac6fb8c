/*
 * Accessibility command that moves one tool row in the ToolOrderAdapter. Direction 0 asks moveItem
 * to shift the holder by -1, and any other value shifts it by +1. The boolean that moveItem
 * returns is reported as the command's result.
 */
package unnamed;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class MoveItemListener implements AccessibilityViewCommand {
    public final int direction;
    public final ViewHolder item;
    public final ToolOrderAdapter controller;

    public MoveItemListener(ToolOrderAdapter toolOrderAdapter, ViewHolder viewHolder, int i) {
        this.direction = i;
        this.controller = toolOrderAdapter;
        this.item = viewHolder;
    }

    @Override // unnamed.ViewCommand
    public final boolean perform(View view, CommandArguments arguments) {
        int i = this.direction;
        ViewHolder viewHolder = this.item;
        ToolOrderAdapter toolOrderAdapter = this.controller;
        switch (i) {
            case 0:
                // This throws if the view is null before any move happens; the command arguments
                // are never read.
                view.getClass();
                return toolOrderAdapter.moveItem(viewHolder, -1);
            default:
                view.getClass();
                return toolOrderAdapter.moveItem(viewHolder, 1);
        }
    }
}
