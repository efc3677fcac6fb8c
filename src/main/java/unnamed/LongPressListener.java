/*
 * Handles long presses in one of two modes, fixed by which constructor is used. Mode 0 dismisses a
 * bottom sheet and posts a DispatchRunnable carrying a list to the activity's root view. Mode 1
 * reads a web view's hit-test result and sorts image and linked-image targets into a TabGroup. For
 * those targets and plain links, it asks the page for the pressed href, text and image URL. The
 * JSON answer goes to LinkActionCallback together with a sanitized fallback URL.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.webkit.WebView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.kh.browser.MainActivity;

import java.util.List;

public final class LongPressListener implements View.OnLongClickListener {
    public final int mode;
    public final MainActivity mainActivity;
    public final Object firstArg;
    public final Object secondArg;

    public LongPressListener(BottomSheetDialog accountCallback, MainActivity mainActivity, List list) {
        this.mode = 0;
        this.firstArg = accountCallback;
        this.mainActivity = mainActivity;
        this.secondArg = list;
    }

    @Override
    public final boolean onLongClick(View it) {
        switch (this.mode) {
            case 0: {
                Dialog dialog = (BottomSheetDialog) this.firstArg;
                List list = (List) this.secondArg;
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                // The sheet is dismissed first, and the runnable runs later from the root view's
                // message queue.
                dialog.dismiss();
                ScannerLayoutBinding binding = this.mainActivity.binding;
                // binding must be set before this listener fires; otherwise throwUninitialized is
                // called with the field name.
                if (binding == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                binding.root.post(new DispatchRunnable(3, this.mainActivity, list));
                // Returning true consumes the long press, so no default long-press handling
                // follows.
                return true;
            }
            default: {
                MainActivity this$0 = this.mainActivity;
                WebTab tab = (WebTab) this.firstArg;
                SelectionWebView webView = (SelectionWebView) this.secondArg;
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                // Returns false, leaving the event to default handling, when the tab is not
                // attached to this web view.
                if (!this$0.isTabAttached(tab, webView)) return false;
                WebView.HitTestResult hit = webView.getHitTestResult();
                if (hit == null) return false;
                List companion = ActionRegistry.actions;
                TabGroup tabGroup = null;
                int label = hit.getType();
                // Type 5 is HitTestResult.IMAGE_TYPE and type 8 is SRC_IMAGE_ANCHOR_TYPE, mapped
                // to IMAGE and LINKED_IMAGE. Any other type leaves tabGroup null.
                if (label != 5) {
                    if (label == 8) {
                        tabGroup = TabGroup.LINKED_IMAGE;
                    }
                } else {
                    tabGroup = TabGroup.IMAGE;
                }
                // With no image group set, only type 7, SRC_ANCHOR_TYPE (a plain link), passes
                // this check. Every other type returns false.
                if (tabGroup == null) {
                    List linkTypes = LinkActions.LINK_TYPES;
                    int number = hit.getType();
                    if (number != 7 && number != 8) {
                        return false;
                    }
                }
                List linkTypes = LinkActions.LINK_TYPES;
                // The hit-test extra is sanitized and passed to the callback as a fallback URL,
                // alongside the script's answer.
                String fallbackUrl = LinkActions.sanitize(hit.getExtra());
                // The script reads three page globals, turns any that is not a string into an
                // empty string, and returns a JSON array of href, text and image URL. The result
                // arrives later in LinkActionCallback, after this method has already returned
                // true.
                webView.evaluateJavascript("\n            (function() {\n              var href = typeof window.__khLongPressedHref === 'string' ? window.__khLongPressedHref : '';\n              var text = typeof window.__khLongPressedText === 'string' ? window.__khLongPressedText : '';\n              var imageUrl = typeof window.__khLongPressedImageUrl === 'string' ? window.__khLongPressedImageUrl : '';\n              return JSON.stringify([href, text, imageUrl]);\n            })();\n        ",
                        new LinkActionCallback(this$0, tabGroup, fallbackUrl, webView));
                return true;
            }
        }
    }

    /**
     * Mode 1: firstArg holds the tab and secondArg the web view, in the order the default branch
     * casts them.
     */
    public LongPressListener(MainActivity mainActivity, WebTab tab, SelectionWebView webView) {
        this.mode = 1;
        this.mainActivity = mainActivity;
        this.firstArg = tab;
        this.secondArg = webView;
    }
}
