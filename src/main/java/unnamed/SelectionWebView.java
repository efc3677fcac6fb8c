/*
 * WebView that can add one overflow menu item per AiAction entry to its selection menus. Every
 * action mode it starts goes through a SelectionActionModeCallback that wraps the caller's
 * callback and this view. The menuEnabled and menuAction functions start as DefaultActionTask
 * defaults, and setMenuCallbacks replaces both together.
 */
package unnamed;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.webkit.WebView;
import java.util.Iterator;
import kotlin.enums.EnumEntries;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SelectionWebView extends WebView {

    public Function0 menuEnabled;

    public Function1 menuAction;

    public SelectionWebView(Context context) {
        super(context, null);
        this.menuEnabled = new DefaultActionTask(2);
        this.menuAction = new DefaultActionTask(27);
    }

    /**
     * Returns true only when at least one item was newly added. Entries whose item id is already
     * in the menu are skipped, so repeated calls add no duplicates.
     */
    public final boolean addCustomMenuItems(Menu menu) {
        if (!((Boolean) this.menuEnabled.invoke()).booleanValue()) {
            return false;
        }
        EnumEntries actionKeys = AiAction.ENTRIES;
        actionKeys.getClass();
        Iterator it = actionKeys.iterator();
        boolean added = false;
        int index = 0;
        while (it.hasNext()) {
            Object next = it.next();
            int nextIndex = index + 1;
            if (index < 0) {
                CollectionUtils2.throwIndexOverflow();
                throw null;
            }
            AiAction action = (AiAction) next;
            // Each item id is the entry's ordinal plus a fixed offset, which lets findItem detect
            // items added earlier.
            int itemId = action.ordinal() + 4933648;
            if (menu.findItem(itemId) == null) {
                // Order is the entry index offset by 100
                index += 100;
                // Show-as-action 0 is SHOW_AS_ACTION_NEVER, so the items stay in the overflow
                // menu.
                menu.add(4933633, itemId, index, action.title).setShowAsAction(0);
                added = true;
            }
            index = nextIndex;
        }
        return added;
    }

    public final void setMenuCallbacks(Function0 enabledCheck, Function1 menuAction) {
        this.menuEnabled = enabledCheck;
        this.menuAction = menuAction;
    }

    @Override // android.view.View
    public final ActionMode startActionMode(ActionMode.Callback callback) {
        callback.getClass();
        // The one-argument form forces type 1, ActionMode.TYPE_FLOATING, instead of the primary
        // type.
        return super.startActionMode(new SelectionActionModeCallback(callback, this), 1);
    }

    @Override // android.view.View
    public final ActionMode startActionMode(ActionMode.Callback callback, int type) {
        callback.getClass();
        return super.startActionMode(new SelectionActionModeCallback(callback, this), type);
    }
}
