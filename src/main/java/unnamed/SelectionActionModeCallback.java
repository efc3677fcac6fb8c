package unnamed;

import android.graphics.Rect;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/**
 * Wraps the WebView's own selection action mode callback: adds the AI items to its menu and hands
 * a tapped AI item to the WebView's menuAction; everything else goes to the wrapped callback.
 */
public final class SelectionActionModeCallback extends ActionMode.Callback2 {
    public final ActionMode.Callback callback;
    public final SelectionWebView webView;

    public SelectionActionModeCallback(ActionMode.Callback callback, SelectionWebView webView) {
        this.callback = callback;
        this.webView = webView;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        boolean created = this.callback.onCreateActionMode(mode, menu);
        if (created) {
            this.webView.addCustomMenuItems(menu);
        }
        return created;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        boolean changed = this.callback.onPrepareActionMode(mode, menu);
        // The WebView may rebuild its menu here, so the AI items are added again when missing.
        return this.webView.addCustomMenuItems(menu) || changed;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Group 4933633 and ids from 4933648 + ordinal are what addCustomMenuItems uses.
        if (item.getGroupId() == 4933633) {
            AiAction action = (AiAction) AiAction.ENTRIES.get(item.getItemId() - 4933648);
            // The action reads the selection first; finishing the mode clears it.
            this.webView.menuAction.invoke(action);
            mode.finish();
            return true;
        }
        return this.callback.onActionItemClicked(mode, item);
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        this.callback.onDestroyActionMode(mode);
    }

    @Override
    public final void onGetContentRect(ActionMode mode, View view, Rect outRect) {
        if (this.callback instanceof ActionMode.Callback2) {
            ((ActionMode.Callback2) this.callback).onGetContentRect(mode, view, outRect);
        } else {
            super.onGetContentRect(mode, view, outRect);
        }
    }
}
