package unnamed;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.kh.browser.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the browser menu sheet fully and then builds its pager: the grid needs the pager's width,
 * which it has only once the shown sheet is laid out.
 */
public final class MenuPagerShowListener implements DialogInterface.OnShowListener {
    public final BottomSheetDialog dialog;
    public final TextView indicator;
    public final RecyclerView pager;
    public final MainActivity activity;
    // The tools shown in the grid, in menu order; allItems are all tools (for the long-press
    // tool order sheet).
    public final List items;
    public final List allItems;

    public MenuPagerShowListener(BottomSheetDialog dialog, TextView indicator, RecyclerView pager, MainActivity activity, List items, List allItems) {
        this.dialog = dialog;
        this.indicator = indicator;
        this.pager = pager;
        this.activity = activity;
        this.items = items;
        this.allItems = allItems;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        BottomSheetBehavior behavior = dialog.getBehavior();
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setSkipCollapsed(true);
        pager.post(new SetupStripRunnable(dialog, indicator, pager, activity, new ArrayList(items), allItems));
    }
}
