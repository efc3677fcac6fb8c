/*
 * Tracks the views in one lane of a StaggeredGridLayoutManager, in list order, with start and end
 * lines cached lazily from the manager's r on the first and last view. Visibility and focus
 * queries walk the lane's views, and the manager's w flag decides which end each walk starts from.
 * The getters return a cached line without rechecking the views whenever it differs from
 * Integer.MIN_VALUE, and in this class only clear resets both caches.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

public final class StaggeredLane {
  public final ArrayList views;

  // Cached start position of the first view, or Integer.MIN_VALUE when not cached.
  public int startLine;

  // Cached end position of the last view, or Integer.MIN_VALUE when not cached.
  public int endLine;

  public int offset;

  public final int laneIndex;
  public final StaggeredGridLayoutManager layoutManager;

  public StaggeredLane(StaggeredGridLayoutManager layoutManager, int laneIndex) {
    views = new ArrayList();
    startLine = Integer.MIN_VALUE;
    endLine = Integer.MIN_VALUE;
    offset = 0;
    this.layoutManager = layoutManager;
    this.laneIndex = laneIndex;
  }

  public void cacheEndLine() {
    // Needs at least one view, because an empty lane throws IndexOutOfBoundsException here;
    // getEndLine avoids this by checking the size first.
    View lastView = (View) views.get(views.size() - 1);
    StaggeredLayoutParams layoutParams = (StaggeredLayoutParams) lastView.getLayoutParams();
    endLine = layoutManager.r.d(lastView);
    layoutParams.getClass();
  }

  public void clear() {
    views.clear();
    startLine = Integer.MIN_VALUE;
    endLine = Integer.MIN_VALUE;
    offset = 0;
  }

  public int findFirstVisiblePosition() {
    // When w is true the search starts at the last view and moves backward, otherwise it starts at
    // index 0; findLastVisiblePosition uses the opposite order.
    return layoutManager.w
        ? findOneVisiblePosition(views.size() - 1, -1)
        : findOneVisiblePosition(0, views.size());
  }

  public int findLastVisiblePosition() {
    return layoutManager.w
        ? findOneVisiblePosition(0, views.size())
        : findOneVisiblePosition(views.size() - 1, -1);
  }

  // Walks from start towards end and returns the adapter position of the first view that
  // overlaps the visible area without lying completely inside it.
  public int findOneVisiblePosition(int start, int end) {
    int k = layoutManager.r.m();
    int l = layoutManager.r.i();
    int diff = end > start ? 1 : -1;
    for (int i = start; i != end; i += diff) {
      View view = (View) views.get(i);
      int first = layoutManager.r.g(view);
      int second = layoutManager.r.d(view);
      boolean isSmaller = first <= l;
      boolean isLarger = second >= k;
      // Example with k = 0 and l = 100: a view with first 90 and second 120 qualifies because it
      // reaches past 100. A view from 10 to 50 lies inside and is skipped, and so is one from 120
      // to 150. With no match the method returns -1.
      if (isSmaller && isLarger && (first < k || second > l)) {
        return LayoutUtils.getPosition(view);
      }
    }
    return -1;
  }

  public int getEndLine(int defaultEndLine) {
    if (endLine != Integer.MIN_VALUE) {
      return endLine;
    }
    // An empty lane returns the caller's default without caching it, so the next call checks the
    // views again.
    if (views.size() == 0) {
      return defaultEndLine;
    } else {
      cacheEndLine();
      return endLine;
    }
  }

  public View findEdgeView(int fromPosition, int towardEdge) {
    StaggeredGridLayoutManager layout = layoutManager;
    View candidate = null;

    // Example with w false and views at positions 3, 4 and 5, all focusable, fromPosition 5: views
    // 3 and 4 become the candidate, and view 5 stops the walk, so view 4 is returned. A
    // non-focusable view also stops the walk, and null means the first view failed a test.
    if (towardEdge == -1) {
      for (int i = 0, count = views.size(); i < count; i++) {
        View candidateLoopVar = (View) views.get(i);
        if ((layout.w && LayoutUtils.getPosition(candidateLoopVar) <= fromPosition)
                || (!layout.w && LayoutUtils.getPosition(candidateLoopVar) >= fromPosition)) {
          break;
        }
        if (candidateLoopVar.hasFocusable()) {
          candidate = candidateLoopVar;
        } else {
          break;
        }
      }
    } else {
      // Any towardEdge other than -1 walks from the last view backward, with the position tests
      // reversed.
      for (int i = views.size() - 1; i >= 0; i--) {
        View candidateLoopVar = (View) views.get(i);
        if ((layout.w && LayoutUtils.getPosition(candidateLoopVar) >= fromPosition)
                || (!layout.w && LayoutUtils.getPosition(candidateLoopVar) <= fromPosition)) {
          break;
        }
        if (candidateLoopVar.hasFocusable()) {
          candidate = candidateLoopVar;
        } else {
          break;
        }
      }
    }
    return candidate;
  }

  public int getStartLine(int defaultStartLine) {
    if (startLine != Integer.MIN_VALUE) {
      return startLine;
    }

    if (views.size() == 0) {
      return defaultStartLine;
    } else {
      View startView = (View) views.get(0);
      StaggeredLayoutParams lp = (StaggeredLayoutParams) startView.getLayoutParams();
      // As with the end line, this value is cached until clear or a direct write resets it.
      startLine = layoutManager.r.g(startView);
      lp.getClass();
      return startLine;
    }
  }
}
