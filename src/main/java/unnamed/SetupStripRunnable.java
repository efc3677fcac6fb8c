/*
 * Lays out a horizontally paged strip of items inside a bottom sheet. It picks a column count from
 * the font scale, sizes the view to two rows, splits the items into two-row pages, and installs
 * the layout manager, adapter, snap helper and page indicator. It uses the view's current width,
 * so a run before layout sees width 0, which is bumped to 1. A single IntHolder is shared by the
 * first indicator update and the scroll listener, so both work from the same page state.
 */
package unnamed;

import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.kh.browser.MainActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class SetupStripRunnable implements Runnable {
    public final MainActivity activity;
    /**
     * Items to page, split into chunks of two rows each.
     */
    public final ArrayList items;
    public final List list;
    public final RecyclerView recyclerView;
    public final TextView label;
    public final BottomSheetDialog owner;

    public SetupStripRunnable(BottomSheetDialog accountCallback, TextView textView, RecyclerView recyclerView, MainActivity mainActivity, ArrayList arrayList, List list) {
        this.activity = mainActivity;
        this.recyclerView = recyclerView;
        this.label = textView;
        this.items = arrayList;
        this.list = list;
        this.owner = accountCallback;
    }

    @Override
    public final void run() {
        RecyclerView recyclerView = this.recyclerView;
        recyclerView.getClass();
        TextView textView = this.label;
        textView.getClass();
        PathInterpolator pathInterpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
        MainActivity mainActivity = this.activity;
        float f = mainActivity.getResources().getConfiguration().fontScale;
        // Large text (font scale 1.5 or more) gets 3 columns instead of 5, so each column is
        // wider.
        int i = f >= 1.5f ? 3 : 5;
        int width = recyclerView.getWidth();
        // A floor of 1 keeps the column width and the adapter's width non-zero when the view has
        // not been measured yet.
        if (width < 1) {
            width = 1;
        }
        // Column width in pixels, e.g. 1000 px over 5 columns gives 200.
        int i2 = width / i;
        // Row height in dp grows by up to 24 dp as the font scale goes from 1 to 2. A scale of 1.0
        // gives 82 dp, 1.3 gives ceil(7.2) + 82 = 90 dp, and 2.0 or more gives 106 dp.
        int dpToPx = mainActivity.dpToPx((int) (float) Math.ceil((CoroutineLauncher.coerceIn(f, 1.0f, 2.0f) - 1.0f) * 24.0f) + 82);
        int rowHeight = (int) (float) Math.ceil((CoroutineLauncher.coerceIn(f, 1.0f, 2.0f) - 1.0f) * 24.0f) + 82;
        // The strip is exactly two rows tall, e.g. 164 dp at normal font scale.
        int dpToPx2 = mainActivity.dpToPx(rowHeight * 2);
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        layoutParams.height = dpToPx2;
        recyclerView.setLayoutParams(layoutParams);
        List iterable = this.items;
        // Each page holds columns × 2 items; 12 items with 5 columns give pages of 10 and 2.
        List pages = CollectionUtils.chunked(iterable, i * 2);
        // An empty item list still gets one page, so the pager and indicator have something to
        // show.
        if (pages.isEmpty()) {
            pages = CollectionsKt.listOf(AppDefaults.EMPTY);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mainActivity, 0, false);
        int size = pages.size();
        // Prefetch and the view cache are both capped at two pages: the current page and one
        // neighbour during a swipe.
        if (size > 2) {
            size = 2;
        }
        linearLayoutManager.setInitialPrefetchItemCount(size);
        MenuPagerAdapter menuPagerAdapter = new MenuPagerAdapter(pages, mainActivity, i, width, dpToPx2, this.list, this.owner, i2, dpToPx);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(menuPagerAdapter);
        // With no item animator and a fixed size, adapter changes neither animate nor force the
        // strip to re-measure.
        recyclerView.setItemAnimator(null);
        // The strip's scrolls are not passed to nested-scrolling parents such as the bottom sheet.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        int size2 = pages.size();
        if (size2 > 2) {
            size2 = 2;
        }
        recyclerView.setItemViewCacheSize(size2);
        FlingSnapHelper flingSnapHelper = new FlingSnapHelper();
        RecyclerView recyclerView2 = flingSnapHelper.recyclerView;
        // Attaching follows the snap-helper pattern: listeners are detached from any previous view
        // first, then a view that already has a fling listener is refused.
        if (recyclerView2 != recyclerView) {
            SnapScrollListener scrollListener = flingSnapHelper.scrollListener;
            if (recyclerView2 != null) {
                recyclerView2.removeOnScrollListener(scrollListener);
                flingSnapHelper.recyclerView.setOnFlingListener(null);
            }
            flingSnapHelper.recyclerView = recyclerView;
            if (recyclerView.getOnFlingListener() != null) {
                // If another fling listener is already on this view, setup stops here. The adapter
                // is left set, but there is no snapping and no page indicator.
                ThrowHelper.throwIllegalStateMessage("An instance of OnFlingListener already set.");
                return;
            } else {
                RecyclerView recyclerView3 = flingSnapHelper.recyclerView;
                recyclerView3.addOnScrollListener(scrollListener);
                flingSnapHelper.recyclerView.setOnFlingListener(flingSnapHelper);
                new Scroller(flingSnapHelper.recyclerView.getContext(), new DecelerateInterpolator());
                flingSnapHelper.attachToRecyclerView();
            }
        }
        // One holder, starting at -1 rather than a page index, is shared by the first indicator
        // update and the scroll listener, so both read and write the same value.
        IntHolder intHolder = new IntHolder(0);
        intHolder.value = -1;
        MainActivity.updatePageIndicator(intHolder, pages, textView, recyclerView, 0);
        recyclerView.addOnItemTouchListener(new PagerTouchListener());
        // The scroll listener gets the same snap helper, layout manager, holder, pages and label
        // as the first update, so later indicator updates work from that shared state.
        PageIndicatorListener pageIndicatorListener = new PageIndicatorListener(flingSnapHelper, linearLayoutManager, intHolder, pages, textView, recyclerView);
        recyclerView.addOnScrollListener(pageIndicatorListener);
    }
}
