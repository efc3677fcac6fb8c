package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates a view group's direct children in drawing order. kind tags the caller's use; the tree
 * walk passes 2.
 */
public final class ChildViews implements Iterator<View> {
    public final int kind;
    public final ViewGroup group;
    public int index;

    public ChildViews(int kind, ViewGroup group) {
        this.kind = kind;
        this.group = group;
    }

    @Override
    public boolean hasNext() {
        // Read each time, so children added or removed during the walk are seen.
        return this.index < this.group.getChildCount();
    }

    @Override
    public View next() {
        View child = this.group.getChildAt(this.index++);
        if (child == null) {
            throw new NoSuchElementException();
        }
        return child;
    }
}
