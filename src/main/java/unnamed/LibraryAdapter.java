package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Rows of the bookmarks/history sheet. open gets a tapped row; actions gets a row whose menu is
 * asked for (long press or the row's second button).
 */
public final class LibraryAdapter {
    public final Function1 open;
    public final Function1 actions;

    public LibraryAdapter(Function1 open, Function1 actions) {
        this.open = open;
        this.actions = actions;
    }
}
