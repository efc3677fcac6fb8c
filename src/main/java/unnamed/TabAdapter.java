/*
 * Shows TabItem cards in a RecyclerView through ListAdapter, which diffs each submitted list off
 * the main thread and rebinds only the positions that changed. Holder looks up a card's child
 * views once per inflated layout. onBindViewHolder then fills those views from the current item
 * and attaches the select and close handlers.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.kh.browser.R;

import kotlin.jvm.functions.Function1;

/**
 * Tab switcher cards. A tap on a card hands its TabItem to onSelect, the close button to onClose.
 * Cards are diffed by tab id, so a closed tab animates out instead of redrawing the grid.
 */
public final class TabAdapter extends ListAdapter<TabItem, TabAdapter.Holder> {
    public final Function1 onSelect;
    public final Function1 onClose;

    public TabAdapter(Function1 onSelect, Function1 onClose) {
        // areItemsTheSame decides which rows are the same tab across two lists, and
        // areContentsTheSame then decides whether that row has to be rebound.
        super(new DiffUtil.ItemCallback<TabItem>() {
            @Override
            public boolean areItemsTheSame(@NonNull TabItem a, @NonNull TabItem b) {
                return a.tabId.equals(b.tabId);
            }

            @Override
            public boolean areContentsTheSame(@NonNull TabItem a, @NonNull TabItem b) {
                // TabItem.equals compares preview by reference, so a new snapshot Bitmap rebinds
                // the card even when title, url and active are unchanged.
                return a.equals(b);
            }
        });
        this.onSelect = onSelect;
        this.onClose = onClose;
    }

    @NonNull
    @Override
    public final Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab_card, parent, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull Holder holder, int position) {
        TabItem item = getItem(position);
        holder.title.setText(item.title);
        holder.url.setText(item.url);
        // Holders are recycled, so the null case must set the placeholder, or the card would keep
        // another tab's earlier snapshot.
        if (item.preview != null) {
            holder.preview.setImageBitmap(item.preview);
        } else {
            holder.preview.setImageResource(R.drawable.tab_preview_placeholder);
        }
        // The current tab's card is outlined in the accent colour.
        holder.card.setStrokeWidth(item.active ? Math.round(2 * holder.card.getResources().getDisplayMetrics().density) : 0);
        // The listeners are set again on every bind so that they capture this position's item, not
        // the one a recycled holder showed before.
        holder.itemView.setOnClickListener(v -> onSelect.invoke(item));
        holder.close.setOnClickListener(v -> onClose.invoke(item));
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final MaterialCardView card;
        public final ImageView preview;
        public final TextView title;
        public final TextView url;
        public final ImageButton close;

        public Holder(View view) {
            super(view);
            // The root view of item_tab_card is cast directly, so it must be a MaterialCardView,
            // or this constructor throws ClassCastException.
            this.card = (MaterialCardView) view;
            this.preview = view.findViewById(R.id.tab_card_preview);
            this.title = view.findViewById(R.id.tab_card_title);
            this.url = view.findViewById(R.id.tab_card_url);
            this.close = view.findViewById(R.id.tab_card_close);
        }
    }
}
