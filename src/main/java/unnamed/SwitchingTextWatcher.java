/*
 * Text watcher whose behaviour is fixed by kind at construction. Kind 0 sends the whole text to
 * MainActivity.submitInput while cacheEnabled is set, and kind 1 runs find-in-page on the current
 * tab. Any other kind forwards the before and after callbacks to ActionDispatcher's events object.
 * onTextChanged does nothing for any kind, and a null Editable counts as empty text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.kh.browser.MainActivity;

public final class SwitchingTextWatcher implements TextWatcher {
    public final int kind;
    public final KeyEvent.Callback target;

    /**
     * target must be a MainActivity for kinds 0 and 1 and an ActionDispatcher for any other kind;
     * otherwise the casts in the callbacks throw ClassCastException.
     */
    public SwitchingTextWatcher(KeyEvent.Callback handler, int i) {
        this.kind = i;
        this.target = handler;
    }

    private final void beforeEdit(int start, int before, int count, CharSequence text) {
    }

    private final void editing(int start, int before, int count, CharSequence text) {
    }

    private final void edited(int start, int before, int count, CharSequence text) {
    }

    private final void replaceText(int start, int before, int count, CharSequence text) {
    }

    private final void clearText(int start, int before, int count, CharSequence text) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        int i = this.kind;
        String empty = "";
        String text = null;
        KeyEvent.Callback callback = this.target;
        switch (i) {
            case 0: {
                MainActivity activity = (MainActivity)callback;
                if (activity.cacheEnabled) {
                    if (s != null) {
                        text = s.toString();
                    }
                    activity.submitInput(text != null ? text : empty);
                }
                break;
            }
            case 1: {
                MainActivity activity = (MainActivity)callback;
                if (activity.findInPageActive) {
                    WebTab tab = activity.getCurrentTab();
                    WebView webView;
                    if (tab != null) {
                        webView = tab.webView;
                    } else {
                        webView = null;
                    }
                    // Only search when the current tab is still the one the search was opened for
                    if (Objects2.equals(tab != null ? tab.tabId : null, activity.pendingUrl) && webView != null) {
                        if (s != null) {
                            text = s.toString();
                        }
                        String query = text != null ? text : empty;
                        // A blank query clears the highlights and reports count -1, 0 with true.
                        // Otherwise the count is reset with false before findAllAsync, whose
                        // matches arrive later.
                        if (TextHelpers.isBlank(query)) {
                            webView.clearMatches();
                            activity.updateFindCount(-1, 0, true);
                        } else {
                            activity.updateFindCount(-1, 0, false);
                            webView.findAllAsync(query);
                        }
                    } else {
                        // When the current tab differs from pendingUrl or has no WebView, the find
                        // bar is closed with false instead of searching.
                        activity.closeFindInPage(false);
                    }
                }
                break;
            }
            default: {
                ((ActionDispatcher)callback).getEvents().afterEdit();
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
        // Only kinds other than 0 and 1 reach beforeEdit, which pairs it with afterEdit for the
        // same edit.
        switch (this.kind) {
            case 0: 
            case 1: {
                return;
            }
        }
        ((ActionDispatcher)this.target).getEvents().beforeEdit();
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        switch (this.kind) {
            case 0: {
                return;
            }
            case 1: {
                return;
            }
        }
    }
}
