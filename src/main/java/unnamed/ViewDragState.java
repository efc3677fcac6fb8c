/*
 * Mutable per-view record of drag start and last coordinates, scroll direction and touch slop.
 */
package unnamed;

import android.view.View;

public final class ViewDragState {
  public final View view;
  public int scrollDirection;
  public int dragStartX;
  public int dragStartY;
  public int lastX;
  public int lastY;
  public int slop;

  public ViewDragState(View view) {
    this.view = view;
  }
}
