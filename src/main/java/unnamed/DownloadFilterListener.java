/*
 * Reacts to a download-filter choice: when an option becomes checked, it stores the matching
 * filter in a shared reference and launches a coroutine that refreshes the download list, its
 * summary text and its empty view.
 */
package unnamed;

import android.view.animation.PathInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kh.browser.MainActivity;
import com.kh.browser.R;

import kotlin.jvm.internal.Ref;

public final class DownloadFilterListener implements FilterSelectListener {
    /**
     * A shared mutable holder; the refresh job receives this same reference, so it reads the
     * filter written just before launch.
     */
    public final Ref.ObjectRef filterState;
    public final MainActivity activity;
    public final DownloadAdapter adapter;
    public final TextView summaryView;
    public final RecyclerView recyclerView;
    public final TextView emptyView;
    public final Ref.ObjectRef otherState;

    public DownloadFilterListener(Ref.ObjectRef dataFilterState, MainActivity mainActivity, DownloadAdapter downloadAdapter, TextView textView, RecyclerView recyclerView, TextView textView2, Ref.ObjectRef dataFilterState2) {
        this.filterState = dataFilterState;
        this.activity = mainActivity;
        this.adapter = downloadAdapter;
        this.summaryView = textView;
        this.recyclerView = recyclerView;
        this.emptyView = textView2;
        this.otherState = dataFilterState2;
    }

    @Override // unnamed.FilterSelectListener
    public final void onCheckedChange(int i, boolean z) {
        PathInterpolator pathInterpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
        // Unchecked events are ignored, so only the newly selected option triggers a refresh.
        if (z) {
            // Maps the option's view id to a filter; any id not listed, including the "all"
            // option, yields ALL.
            this.filterState.element = i == R.id.download_filter_active ? DownloadFilter.ACTIVE : i == R.id.download_filter_complete ? DownloadFilter.COMPLETE : i == R.id.download_filter_failed ? DownloadFilter.FAILED : DownloadFilter.ALL;
            // The refresher gets the same views and both state references, so it can redraw with
            // the filter just chosen.
            CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(this.activity), null, new ChatListRefresher(this.activity, this.adapter, this.summaryView, this.recyclerView, this.emptyView, this.filterState, this.otherState, null), 3);
        }
    }
}
