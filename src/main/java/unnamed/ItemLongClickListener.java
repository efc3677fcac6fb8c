/*
 * Forwards a long press to the adapter's actions function with the bound request, then returns
 * true to mark the long click as handled.
 */
package unnamed;

import android.view.View;

public final class ItemLongClickListener implements View.OnLongClickListener {
  public final LibraryAdapter owner;
  public final ActionRequest2 binding;

  public ItemLongClickListener(LibraryAdapter owner, ActionRequest2 binding) {
    super();
    this.owner = owner;
    this.binding = binding;
  }

  @Override
  public final boolean onLongClick(View view) {
    ActionRequest2 binding = this.binding;
    owner.actions.invoke(binding);
    return true;
  }
}
