package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kh.browser.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function2;

/**
 * The downloads sheet's list. Each row is item_download, bound by the binder the sheet hands in
 * (DownloadItemLambda case 0) with the row view and its DownloadEntry.
 */
public final class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.Holder> {
    public final Function2 binder;
    public final ArrayList<DownloadEntry> items = new ArrayList<>();

    public DownloadAdapter(Function2 binder) {
        this.binder = binder;
    }

    // Replaces the shown rows.
    public final void submit(List<DownloadEntry> entries) {
        items.clear();
        items.addAll(entries);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        binder.invoke(holder.itemView, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public Holder(View view) {
            super(view);
        }
    }
}
