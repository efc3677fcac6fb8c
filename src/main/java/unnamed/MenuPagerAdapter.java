/*
 * Pages a grid of menu actions for a bottom sheet. Each adapter item is one page, a list of
 * MenuAction, drawn into a fixed-size GridLayout. Creation inflates an empty page of itemWidth by
 * itemHeight with the configured column count. Binding clears the page and inflates one button per
 * action, placed by its index into a row and column and sized cellWidth by cellHeight. Item IDs
 * come from the page's joined action keys, so an ID follows the page's content rather than its
 * position.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.kh.browser.MainActivity;
import com.kh.browser.R;

import java.util.List;

public final class MenuPagerAdapter extends RecyclerView.Adapter {
    public final int cellHeight;
    public final int cellWidth;
    public final int columns;
    public final MainActivity activity;
    public final BottomSheetDialog listener;
    public final int itemWidth;
    public final int itemHeight;
    public final List pages;
    public final List menuActions;

    public MenuPagerAdapter(List pages, MainActivity activity, int columns, int itemWidth, int itemHeight,
                            List menuActions, BottomSheetDialog listener, int cellWidth, int cellHeight) {
        this.pages = pages;
        this.activity = activity;
        this.columns = columns;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.menuActions = menuActions;
        this.listener = listener;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        // RecyclerView lets the stable-ID setting change only while no observers are registered;
        // here it is set before the adapter can be attached.
        if (hasObservers()) {
            ThrowHelper.throwIllegalStateMessage("Cannot change whether this adapter has stable IDs while the adapter has registered observers.");
            throw null;
        }
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    @Override
    public long getItemId(int position) {
        // The page's action keys are joined with "|", for example "a|b|c", and the String hash is
        // widened to long. Equal key sequences always give equal IDs.
        return CollectionUtils.joinToString((Iterable<?>)
                        pages.get(position),
                "|",
                null,
                null,
                item -> ((MenuAction) item).key,
                30)
                .hashCode();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        GridLayout pageLayout = (GridLayout) viewHolder.itemView;
        // A recycled page still holds the buttons of its previous page, so they are removed before
        // refilling.
        pageLayout.removeAllViews();
        Iterable actions = (Iterable) pages.get(position);
        int index = 0;
        for (Object item : actions) {
            int actionIndex = index++;
            // The counter only goes negative if it overflows past Integer.MAX_VALUE.
            if (actionIndex < 0) {
                ArrayUtil.throwIndexOverflow();
                throw null;
            }
            MenuAction action = (MenuAction) item;

            // With 4 columns, action index 6 goes to row 1, column 2.
            int column = actionIndex % columns;
            int row = actionIndex / columns;
            // Inflated without a parent, so the GridLayout params set below define its placement.
            View button = activity.getLayoutInflater().inflate(R.layout.item_menu_action, null);
            FrameLayout iconBg = (FrameLayout) button.findViewById(R.id.menu_action_icon_bg);
            ImageView icon = (ImageView) button.findViewById(R.id.menu_action_icon);
            int iconRes = action.iconRes;
            String label = action.label;

            icon.setImageResource(iconRes);
            // Only highlighted actions change the icon background and tint; other buttons keep the
            // inflated defaults, which holds because every bind inflates fresh buttons.
            if (action.highlighted) {
                iconBg.setBackgroundResource(R.drawable.menu_icon_background_active);
                icon.setImageTintList(ColorStateList.valueOf(
                        activity.resolveThemeColor(R.attr.khAccent)));
                ((TextView) button.findViewById(R.id.menu_action_label))
                        .setTextColor(activity.resolveThemeColor(R.attr.khAccent));
            }

            TextView labelView = (TextView) button.findViewById(R.id.menu_action_label);
            labelView.setText(label);
            button.setContentDescription(label);
            // enabledState is evaluated at bind time, so a later change shows only after the page
            // is bound again.
            button.setEnabled(((Boolean) action.enabledState.invoke()).booleanValue());
            // Disabled buttons are drawn at 38% opacity.
            button.setAlpha(button.isEnabled() ? 1.0f : 0.38f);
            button.setOnClickListener(new DialogClickListener3(listener, activity, action, 2));
            // A long press receives the full menuActions list, not just this page's actions.
            button.setOnLongClickListener(new LongPressListener(listener, activity, menuActions));

            GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                    GridLayout.spec(row),
                    GridLayout.spec(column));
            params.width = cellWidth;
            params.height = cellHeight;
            button.setLayoutParams(params);

            pageLayout.addView(button);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = activity.getLayoutInflater().inflate(R.layout.item_menu_page, parent, false);
        GridLayout pageLayout = (GridLayout) inflate;
        pageLayout.setColumnCount(columns);
        ViewGroup.LayoutParams layoutParams = pageLayout.getLayoutParams();
        // This cast relies on inflating with the RecyclerView as parent, which makes the params
        // RecyclerView.LayoutParams.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) layoutParams;
        params.width = itemWidth;
        params.height = itemHeight;
        pageLayout.setLayoutParams(params);
        return new MenuPageHolder(pageLayout);
    }
}
