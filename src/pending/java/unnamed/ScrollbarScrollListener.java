/*
 * Recomputes a ScrollbarDrawer's scrollbar geometry after each scroll. For each axis it decides
 * whether a bar is needed and sets the thumb centre and length. The drawer moves to state 0 when
 * no bar is needed, and to state 1 otherwise.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollbarScrollListener extends RecyclerScrollListener {

   public final ScrollbarDrawer owner;

   public ScrollbarScrollListener(ScrollbarDrawer owner) {
      this.owner = owner;
   }

   @Override
   public final void onScrolled(RecyclerView view, int dx, int dy) {
      int horizontalOffset = view.computeHorizontalScrollOffset();
      int verticalOffset = view.computeVerticalScrollOffset();
      ScrollbarDrawer drawer = this.owner;
      int minimumRange = drawer.scrollbarMinimumRange;
      int verticalRange = drawer.recyclerView.computeVerticalScrollRange();
      int height = drawer.recyclerViewHeight;
      // A bar is needed only when the content is longer than the view and the view is at least the
      // minimum range; for example, range 3000, height 1000 and minimum 100 give true.
      drawer.needVerticalScrollbar = verticalRange - height > 0 && height >= minimumRange;
      int horizontalRange = drawer.recyclerView.computeHorizontalScrollRange();
      int width = drawer.recyclerViewWidth;
      boolean needHorizontal;
      if (horizontalRange - width > 0 && width >= minimumRange) {
         needHorizontal = true;
      } else {
         needHorizontal = false;
      }

      drawer.needHorizontalScrollbar = needHorizontal;
      boolean needVertical = drawer.needVerticalScrollbar;
      if (!needVertical && !needHorizontal) {
         if (drawer.state != 0) {
            drawer.setState(0);
         }
      } else {
         if (needVertical) {
            float size = height;
            // Maps the viewport's middle onto the track: height 1000, offset 500 and range 4000
            // give (500 + 500) * 1000 / 4000 = 250.
            drawer.verticalThumbCenterY = (int)((size / 2.0F + verticalOffset) * size / verticalRange);
            // The thumb is the viewport's share of the track, capped at the track: 1000 * 1000 /
            // 4000 = 250, using integer division.
            drawer.verticalThumbHeight = Math.min(height, height * height / verticalRange);
         }

         if (drawer.needHorizontalScrollbar) {
            float size = width;
            drawer.horizontalThumbCenterX = (int)((size / 2.0F + horizontalOffset) * size / horizontalRange);
            drawer.horizontalThumbWidth = Math.min(width, width * width / horizontalRange);
         }

         int state = drawer.state;
         // Only states 0 and 1 are moved to 1, so any other state set elsewhere is left as it is.
         if (state == 0 || state == 1) {
            drawer.setState(1);
         }
      }

   }
}
