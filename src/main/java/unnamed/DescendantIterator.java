package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Walks a view tree depth first, each view before its children. It starts from an iterator over
 * the root's children, so the root itself is not returned.
 */
public final class DescendantIterator implements Iterator<View> {
    // Iterators of the groups above the current level, to resume once a level is done.
    public final ArrayList<Iterator<View>> stack = new ArrayList<>();
    public Iterator<View> current;

    public DescendantIterator(Iterator<View> children) {
        this.current = children;
    }

    @Override
    public boolean hasNext() {
        return this.current.hasNext();
    }

    @Override
    public View next() {
        View view = this.current.next();
        Iterator<View> children = view instanceof ViewGroup ? new ChildViews(2, (ViewGroup) view) : null;
        if (children != null && children.hasNext()) {
            this.stack.add(this.current);
            this.current = children;
        } else {
            // Climb back up past every level that has no views left.
            while (!this.current.hasNext() && !this.stack.isEmpty()) {
                this.current = this.stack.remove(this.stack.size() - 1);
            }
        }
        return view;
    }
}
