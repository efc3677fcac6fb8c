package unnamed;

import java.util.Set;

import kotlin.jvm.functions.Function0;

/**
 * One tool of the browser menu grid and the tool order sheet. key names it in the saved tool order
 * and hidden set; task is the menu action it runs (a MenuActionTask).
 */
public final class MenuAction {
    public final String key;
    public final int iconRes;
    public final String label;
    // Drawn in the accent colour, e.g. the bookmark tool on a bookmarked page.
    public final boolean highlighted;
    // Asked each time the grid is drawn; a disabled tool is dimmed and ignores taps.
    public final Function0 enabledState;
    // The pages the tool is offered on.
    public final Set<PageKind> pageKinds;
    // False for a tool that does not apply in this window (e.g. passwords in incognito): the grid
    // leaves it out, while the tool order sheet still lists it.
    public final boolean visible;
    public final Function0 task;

    public MenuAction(String key, int iconRes, String label, boolean highlighted, Function0 enabledState, Set<PageKind> pageKinds, boolean visible, Function0 task) {
        this.key = key;
        this.iconRes = iconRes;
        this.label = label;
        this.highlighted = highlighted;
        this.enabledState = enabledState;
        this.pageKinds = pageKinds;
        this.visible = visible;
        this.task = task;
    }

    public final boolean isVisible() {
        return visible;
    }
}
