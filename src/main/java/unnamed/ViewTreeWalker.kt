package unnamed

import android.view.View
import android.view.ViewGroup

/**
 * Lazily yields this view, then all of its descendants if it is a view group.
 */
fun View.viewTreeWalker(): Sequence<View> = sequence {
    yield(this@viewTreeWalker)
    // A plain view has no children, so only the view itself is yielded.
    if (this@viewTreeWalker is ViewGroup) {
        yieldAll(DescendantIterator(ChildViews(2, this@viewTreeWalker)))
    }
}
