package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kh.browser.R;

import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * Rows of the bookmarks/history sheet. open gets a tapped row; actions gets a row whose menu is
 * asked for (long press or the row's second button). The rows are SectionHeader and
 * ActionRequest2, in the order BrowserListRenderer submits them.
 */
public final class LibraryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Function1 open;
    public final Function1 actions;
    // (url, icon view, letter view): shows the page's favicon, or its first letter until one loads.
    public final Function3 bindFavicon;
    public List rows = Collections.emptyList();

    public LibraryAdapter(Function1 open, Function1 actions, Function3 bindFavicon) {
        this.open = open;
        this.actions = actions;
        this.bindFavicon = bindFavicon;
    }

    // The renderer builds a fresh list on every render, so the whole list is redrawn.
    public final void submit(List rows) {
        this.rows = rows;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof SectionHeader ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(viewType == 0 ? R.layout.item_library_header : R.layout.item_library_entry, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        View view = holder.itemView;
        if (row instanceof SectionHeader) {
            ((TextView) view.findViewById(R.id.library_section_title)).setText(((SectionHeader) row).title);
            return;
        }
        ActionRequest2 item = (ActionRequest2) row;
        TextView letter = view.findViewById(R.id.library_item_letter);
        ImageView icon = view.findViewById(R.id.library_item_icon);
        // A blank title shows the address instead, as the row menus do.
        ((TextView) view.findViewById(R.id.library_item_title)).setText(StringUtils.isBlank(item.title) ? item.url : item.title);
        ((TextView) view.findViewById(R.id.library_item_subtitle)).setText(item.subtitle);
        bindFavicon.invoke(item.url, icon, letter);
        view.setOnClickListener(new ItemClickListener(this, item, 0));
        view.setOnLongClickListener(new ItemLongClickListener(this, item));
        view.findViewById(R.id.library_item_more).setOnClickListener(new ItemClickListener(this, item, 1));
    }
}
