/*
 * Keeps the menu pager's page label in step with the page it settles on: once scrolling stops, the
 * snap helper's snap view gives the page's adapter position, which
 * MainActivity.updatePageIndicator receives with shownPage, pages, label and pager.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kh.browser.MainActivity;

import java.util.List;

/** Updates the menu's page label whenever the pager comes to rest on a page. */
public final class PageIndicatorListener extends RecyclerView.OnScrollListener {
    public final FlingSnapHelper snapHelper;
    public final LinearLayoutManager layoutManager;
    // The page the label shows now.
    public final IntHolder shownPage;
    public final List pages;
    public final TextView indicator;
    public final RecyclerView pager;

    public PageIndicatorListener(FlingSnapHelper snapHelper, LinearLayoutManager layoutManager, IntHolder shownPage, List pages, TextView indicator, RecyclerView pager) {
        this.snapHelper = snapHelper;
        this.layoutManager = layoutManager;
        this.shownPage = shownPage;
        this.pages = pages;
        this.indicator = indicator;
        this.pager = pager;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Dragging and settling states are ignored, so the label changes once per rest rather than
        // on every scroll frame.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        View page = snapHelper.findSnapView(layoutManager);
        // When no snap view is found, the label is left as it was.
        if (page != null) {
            MainActivity.updatePageIndicator(shownPage, pages, indicator, pager, layoutManager.getPosition(page));
        }
    }
}
