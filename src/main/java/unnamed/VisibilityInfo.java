/*
 * Mutable record of a view's visibility and parent group at the start and end of a change, plus
 * two visibility flags.
 */
package unnamed;

import android.view.ViewGroup;

public final class VisibilityInfo {
    public boolean visibleToUser;
    public boolean visible;
    public int startVisibility;
    public int endVisibility;
    public ViewGroup startParent;
    public ViewGroup endParent;
}
