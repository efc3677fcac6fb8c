/*
 * Drives a Robolectric-built MainActivity through one-line text commands, acting as the user or
 * the web engine would. run clears the shared output buffer, command splits off the verb and acts
 * on a view found by find or on the WebView's shadow, and most acting commands end with settle so
 * the main looper and background threads catch up. find, show and png all walk the same window
 * roots from windows(). find searches from the topmost root down, matching id entry name, text,
 * hint or content description, and show prints those trees as indented lines. The page and fetch
 * commands call the WebViewClient and WebChromeClient the app installed, because the shadow
 * WebView loads nothing itself.
 */
package com.kh.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The host's part, and no more: launches MainActivity as Android would, then acts on the screen as a
 * user (or the web engine) would, one command line at a time (`help` lists them). The shell (./start)
 * reads the lines from standard input; the tests hand them in and read the answers.
 */
public final class Screen {
    /**
     * Public so tests can call newIntent or recreate directly; activity() asks it each time
     * instead of keeping the instance.
     */
    public final ActivityController<MainActivity> controller;
    /**
     * One buffer shared by run, show and println; rows uses its own local builder so a query never
     * mixes into a command's output.
     */
    private final StringBuilder out = new StringBuilder();

    public Screen(Intent intent) throws Exception {
        // setup() takes the activity through create, start, post-create, resume and visible, and
        // the 300 ms settle lets startup work posted during those steps run.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        settle(300);
    }

    /**
     * The MAIN action with the LAUNCHER category, the same intent a home screen sends.
     */
    public static Screen launch() throws Exception {
        return new Screen(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    public MainActivity activity() {
        return controller.get();
    }

    /** Runs one command line and returns what it printed. */
    public String run(String line) throws Exception {
        // Cleared first so the result holds only this command's lines; waitFor relies on this when
        // it calls show repeatedly.
        out.setLength(0);
        command(line.trim());
        return out.toString();
    }

    private void command(String line) throws Exception {
        // At most two pieces, so the rest of the line stays whole, spaces included: "type
        // url_input hello world" gives verb "type" and arg "url_input hello world", which type
        // splits again into field and text. An empty line gives the single word "" and falls to
        // the default branch.
        String[] w = line.split("\\s+", 2);
        String arg = w.length > 1 ? w[1] : "";
        switch (w[0]) {
            case "help":
                println("show | tap X | long X | type X TEXT | go X | back | pick TEXT | "
                        + "page started|finished URL | page error CODE URL | page progress N | page title T | page longpress TYPE URL | "
                        + "js RESULT | download URL MIME | url | fetch | idle MS | png FILE | intent TEXT | recreate | pull X | swipe X DX | quit\n"
                        + "X is a view's id name or its text (or hint).");
                // help, show, url, idle and png only read state or have already waited, so they
                // return without the trailing settle.
                return;
            case "show":
                show();
                return;
            case "tap":
                // find returns the topmost matching view; click may hand the press to an enclosing
                // clickable view or list row.
                click(find(arg), false);
                break;
            case "long":
                click(find(arg), true);
                break;
            case "type": {
                String[] p = arg.split("\\s+", 2);
                // The cast throws ClassCastException when the key matches a view that is not an
                // EditText. Focus comes first so the app's focus listeners run before the text
                // changes, and the cursor is then moved after the new text, where typing would
                // leave it.
                EditText field = (EditText) find(p[0]);
                field.requestFocus();
                field.setText(p.length > 1 ? p[1] : "");
                field.setSelection(field.length());
                break;
            }
            // GO is sent through the field's own onEditorAction, which reaches the listener the
            // app set for the keyboard's action key.
            case "go":
                ((TextView) find(arg)).onEditorAction(EditorInfo.IME_ACTION_GO);
                break;
            case "back":
                back();
                break;
            case "pick":
                pick(arg);
                break;
            case "page":
                page(arg);
                break;
            case "js": {
                // The shadow keeps only the latest evaluateJavascript callback, so this always
                // answers the most recent script; arg is passed as the raw result string, e.g.
                // "true" or a JSON object.
                ShadowWebView web = shadowOf(webView());
                web.getLastEvaluatedJavascriptCallback().onReceiveValue(arg);
                break;
            }
            case "download": {
                // URL first, MIME second; with no MIME the type is application/octet-stream, the
                // user agent is "Robolectric", the content disposition is empty and -1 marks the
                // length as unknown.
                String[] p = arg.split("\\s+");
                shadowOf(webView()).getDownloadListener().onDownloadStart(p[0], "Robolectric", "",
                        p.length > 1 ? p[1] : "application/octet-stream", -1);
                break;
            }
            case "url":
                // Prints what the app last asked the WebView to load; StringBuilder.append prints
                // "null" before any load.
                println(shadowOf(webView()).getLastLoadedUrl());
                return;
            case "fetch": {
                // The web engine's network part: GET the page the WebView was told to load, print its
                // status and text, then report it finished.
                String url = shadowOf(webView()).getLastLoadedUrl();
                // A real connection from the test JVM, so the URL's host must actually answer.
                java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
                int code = c.getResponseCode();
                // For status 400 and above HttpURLConnection.getInputStream throws, so the error
                // stream is read instead; it is null when the response has no body, hence the
                // empty-text case.
                java.io.InputStream body = code < 400 ? c.getInputStream() : c.getErrorStream();
                println(code + " " + (body == null ? "" : new String(body.readAllBytes(), "UTF-8")));
                // Finishing only after the body is read gives the app's onPageFinished the same
                // order a real load has.
                page("finished " + url);
                break;
            }
            case "idle":
                // With no argument it waits 500 ms.
                settle(arg.isEmpty() ? 500 : Long.parseLong(arg));
                return;
            case "png":
                // With no argument the picture goes to screen.png in the working directory.
                png(arg.isEmpty() ? "screen.png" : arg);
                return;
            case "intent":
                // A plain-text share delivered to the running activity through onNewIntent, as
                // another app's share sheet would.
                controller.newIntent(new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, arg));
                break;
            case "recreate":
                // Destroys and rebuilds the activity as a configuration change would, so only
                // saved state and stored settings survive.
                controller.recreate();
                break;
            case "pull":
                // Pull-to-refresh on the SwipeRefreshLayout X: the gesture's end runs its listener.
                java.lang.reflect.Field refresh = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
                refresh.setAccessible(true);
                ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) refresh.get(find(arg))).onRefresh();
                break;
            case "swipe": {
                // A sideways swipe of DX pixels across view X (touch down, then up further along).
                String[] p = arg.split("\\s+");
                View v = find(p[0]);
                // DX is required: a missing second word throws ArrayIndexOutOfBoundsException. The
                // touch starts at the view's horizontal centre at y = 1.
                long t = android.os.SystemClock.uptimeMillis();
                float x = v.getWidth() / 2f, dx = Float.parseFloat(p[1]);
                if (v instanceof androidx.recyclerview.widget.RecyclerView) {
                    // A paged list (the menu's pages): the swipe turns one page, leftward to the next.
                    androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) v;
                    // Worked example: first visible item 0 and DX -300 scroll to position 1; DX
                    // +300 from position 0 gives max(0, -1) = 0, so the list stays on its first
                    // page.
                    int page = ((androidx.recyclerview.widget.LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
                    list.scrollToPosition(Math.max(0, page + (dx < 0 ? 1 : -1)));
                    break;
                }
                // Both events share the same y and no meta state; the up event is stamped 100 ms
                // after the down at x + DX.
                v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 1, 0));
                v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, x + dx, 1, 0));
                break;
            }
            default:
                println("unknown command; type help");
                return;
        }
        // Gives the app time to react to the action before the command returns.
        settle(300);
    }

    private void println(Object text) {
        out.append(text).append('\n');
    }

    /** Lets the main looper and the app's background threads run for about ms milliseconds. */
    /** Lets the app run until the screen shows text (at most 30 s), and returns the screen. */
    public String waitFor(String text) throws Exception {
        // Polls up to 300 times with 100 ms of settle each, about 30 s; the last dump is returned
        // whether or not it contains the text, so callers must check it themselves.
        String shown = run("show");
        for (int i = 0; i < 300 && !shown.contains(text); i++) {
            settle(100);
            shown = run("show");
        }
        return shown;
    }

    /** The rows a query gives on the app's database, a line each with its columns joined by "|". */
    public String rows(String sql) {
        // A local builder, separate from the field, so a query never lands in a command's output.
        StringBuilder out = new StringBuilder();
        // The raw SQL goes straight to the database's open helper, bypassing the app's own
        // queries; try-with-resources closes the cursor.
        try (android.database.Cursor c = activity().getDatabase().getOpenHelper().getReadableDatabase().query(sql)) {
            while (c.moveToNext()) {
                // Columns are joined with "|" and a NULL column is appended as "null", so a single
                // NULL row reads "null\n"; two columns a and b read "a|b\n".
                for (int i = 0; i < c.getColumnCount(); i++) out.append(i == 0 ? "" : "|").append(c.getString(i));
                out.append('\n');
            }
        }
        return out.toString();
    }

    public static void settle(long ms) throws InterruptedException {
        // The loop ends by wall-clock time, so it always runs at least once even when ms is 0.
        long end = System.currentTimeMillis() + ms;
        do {
            // The main looper's clock moves with real time, so delayed work (debounces, animations) runs.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            // The real sleep lets background threads make progress, since idleFor only advances
            // the main looper.
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        // A last idle runs whatever the background threads posted to the main looper during the
        // final sleep.
        ShadowLooper.idleMainLooper();
    }

    /** The activity's window first, then dialogs, sheets and popups, topmost last. */
    private static List<View> windows() {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal g = WindowManagerGlobal.getInstance();
        // Roots not shown, such as dismissed dialogs that are still registered, are left out.
        for (String name : g.getViewRootNames()) {
            View v = g.getRootView(name);
            if (v != null && v.isShown()) roots.add(v);
        }
        return roots;
    }

    private void show() {
        for (View root : windows()) {
            // Each window starts with a header naming its root view's class.
            println("== window " + root.getClass().getSimpleName());
            dump(root, "");
        }
        // Popup menu items are not in any window tree here, so they are read from the latest popup
        // and listed as "menu:" lines that pick can target.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        if (popup != null && shadowOf(popup).isShowing()) {
            for (int i = 0; i < popup.getMenu().size(); i++) {
                println("  menu: " + popup.getMenu().getItem(i).getTitle());
            }
        }
        // This is the latest toast the test has seen, so the line can still show a toast that has
        // already gone.
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) println("toast: " + toast);
    }

    private void dump(View v, String indent) {
        // A hidden or gone view is skipped with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        String id = idName(v);
        StringBuilder sb = new StringBuilder();
        // Text wins over hint; views that are not TextViews are labelled by their content
        // description instead.
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText().length() > 0) sb.append('"').append(t.getText()).append('"');
            else if (t.getHint() != null) sb.append("hint \"").append(t.getHint()).append('"');
        } else if (v.getContentDescription() != null) {
            sb.append("desc \"").append(v.getContentDescription()).append('"');
        }
        // A WebView line also carries the last URL it was asked to load.
        if (v instanceof WebView) sb.append("web ").append(shadowOf((WebView) v).getLastLoadedUrl());
        // A view with neither id nor label prints nothing, but its children are still visited at
        // one more indent. Example: a checked, disabled view with id gesture_volume_scroll and
        // text "x" prints "[gesture_volume_scroll] <class> "x" (disabled) (checked)".
        if (id != null || sb.length() > 0) {
            println(indent + (id != null ? "[" + id + "] " : "") + v.getClass().getSimpleName()
                    + (sb.length() > 0 ? " " + sb : "") + (v.isEnabled() ? "" : " (disabled)")
                    + (v instanceof android.widget.Checkable && ((android.widget.Checkable) v).isChecked() ? " (checked)" : ""));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }

    private static String idName(View v) {
        // Ids below 0x01000000 come from View.generateViewId, which stays below the packaged
        // resource range, and have no entry name; framework and app resource ids lie above it and
        // are looked up.
        if (v.getId() == View.NO_ID || v.getId() < 0x01000000) return null;
        try {
            // Resources throws Resources.NotFoundException, a RuntimeException, for an id it does
            // not know; such a view is treated as unnamed.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The topmost visible view whose id name, text, hint or description is key. */
    public static View find(String key) {
        List<View> roots = windows();
        // Searching from the last root means a dialog or popup above the activity wins over a view
        // with the same key underneath.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = find(roots.get(i), key);
            if (found != null) return found;
        }
        // A key that matches nothing fails the command with this exception rather than returning
        // null.
        throw new IllegalArgumentException("no view " + key);
    }

    private static View find(View v, String key) {
        // isShown requires this view and every ancestor to be visible and attached, so hidden
        // subtrees never match.
        if (!v.isShown()) return null;
        // Matches are exact, not substrings: id name first, then text or hint, then content
        // description.
        if (key.equals(idName(v))) return v;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (key.contentEquals(t.getText()) || (t.getHint() != null && key.contentEquals(t.getHint()))) return v;
        }
        if (v.getContentDescription() != null && key.contentEquals(v.getContentDescription())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children are searched from last to first because later children draw over earlier
            // ones, so the one on top wins.
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View found = find(g.getChildAt(i), key);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the view, or the nearest clickable view around it, or its row in a list. */
    private static void click(View v, boolean longPress) {
        // Climbs while the parent is a View; the walk stops at the window root, whose parent is
        // not a View.
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            // A row inside an AdapterView is pressed through the list's item listeners, since that
            // is where a list delivers row clicks.
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                if (longPress) list.getOnItemLongClickListener().onItemLongClick(list, c, pos, list.getItemIdAtPosition(pos));
                else list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                return;
            }
            // Otherwise the first view in the chain that accepts this kind of press takes it.
            if (longPress ? c.isLongClickable() : c.isClickable()) {
                if (longPress) c.performLongClick();
                else c.performClick();
                return;
            }
        }
        // When nothing in the chain accepts the press, the found view is pressed anyway.
        if (longPress) v.performLongClick();
        else v.performClick();
    }

    private void pick(String text) {
        // Titles of a showing popup are tried first, by exact match; the popup is dismissed after
        // the listener runs, as a real menu closes after a choice.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        if (popup != null && shadowOf(popup).isShowing()) {
            for (int i = 0; i < popup.getMenu().size(); i++) {
                MenuItem item = popup.getMenu().getItem(i);
                if (text.contentEquals(item.getTitle())) {
                    shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                    popup.dismiss();
                    return;
                }
            }
        }
        // With no matching menu item, the text is tapped instead, which reaches rows of dialogs
        // and sheets.
        click(find(text), false);
    }

    private void back() {
        Dialog dialog = null;
        // The loop keeps the last showing dialog in the shown list, so the most recently shown
        // open dialog takes the back press.
        for (Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) dialog = d;
        }
        // With no dialog open, back goes through the activity's OnBackPressedDispatcher, so the
        // app's registered callbacks run first.
        if (dialog != null) dialog.onBackPressed();
        else controller.get().getOnBackPressedDispatcher().onBackPressed();
    }

    /** The web engine's part: page events for the WebView on screen. */
    private void page(String arg) {
        WebView web = webView();
        ShadowWebView shadow = shadowOf(web);
        // At most three pieces: kind, first argument, then the rest, so an error's URL stays
        // whole.
        String[] p = arg.split("\\s+", 3);
        switch (p[0]) {
            case "started":
                // The engine's history: a new page is an entry; going back or forward to one is not.
                android.webkit.WebHistoryItem entry = web.copyBackForwardList().getCurrentItem();
                if (entry == null || !p[1].equals(entry.getUrl())) shadow.pushEntryToHistory(p[1]);
                // No favicon is passed with the start event.
                shadow.getWebViewClient().onPageStarted(web, p[1], null);
                break;
            case "finished":
                shadow.getWebViewClient().onPageFinished(web, p[1]);
                break;
            case "error": {
                // The main frame's load failed with code p[1] (WebViewClient.ERROR_*).
                android.net.Uri uri = android.net.Uri.parse(p[2]);
                // A GET request for the main frame, so the app sees the failure as the whole page
                // failing rather than a sub-resource.
                android.webkit.WebResourceRequest request = new android.webkit.WebResourceRequest() {
                    public android.net.Uri getUrl() { return uri; }
                    public boolean isForMainFrame() { return true; }
                    public boolean isRedirect() { return false; }
                    public boolean hasGesture() { return false; }
                    public String getMethod() { return "GET"; }
                    public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
                };
                // A non-numeric code throws NumberFormatException; the description reads "net::ERR
                // " followed by the code.
                int code = Integer.parseInt(p[1]);
                shadow.getWebViewClient().onReceivedError(web, request, new android.webkit.WebResourceError() {
                    public int getErrorCode() { return code; }
                    public CharSequence getDescription() { return "net::ERR " + code; }
                });
                break;
            }
            case "progress":
                // The number is passed as given; WebChromeClient progress normally runs 0 to 100.
                shadow.getWebChromeClient().onProgressChanged(web, Integer.parseInt(p[1]));
                break;
            case "title":
                // substring(6) drops "title " and keeps every later space: "title Hello World"
                // gives "Hello World".
                shadow.getWebChromeClient().onReceivedTitle(web, arg.substring(6));
                break;
            case "longpress":
                // A long press on the page: the engine's hit test (WebView.HitTestResult type, address), then the long click.
                shadow.setHitTestResult(ShadowWebView.createHitTestResult(Integer.parseInt(p[1]), p.length > 2 ? p[2] : null));
                // WebView.performLongClick goes to the engine, which Robolectric lacks; the view's own listener takes it.
                shadow.getOnLongClickListener().onLongClick(web);
                break;
            default:
                // An unknown kind throws, unlike an unknown top-level command, which only prints a
                // hint.
                throw new IllegalArgumentException("page started|finished|error|progress|title");
        }
    }

    /** The largest WebView shown in the activity's window. */
    public WebView webView() {
        // Only the activity's own window is searched, never dialogs, and the largest area picks
        // the main page over small embedded WebViews; the strict comparison keeps the first found
        // on a tie, and zero-size views only win when nothing larger exists.
        WebView best = null;
        List<WebView> all = new ArrayList<>();
        collect(controller.get().getWindow().getDecorView(), all);
        for (WebView w : all) {
            if (best == null || w.getWidth() * w.getHeight() > best.getWidth() * best.getHeight()) best = w;
        }
        if (best == null) throw new IllegalStateException("no WebView on screen");
        return best;
    }

    private static void collect(View v, List<WebView> out) {
        // Subtrees not shown are skipped, so WebViews of hidden tabs are never picked.
        if (!v.isShown()) return;
        if (v instanceof WebView) out.add((WebView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Draws the activity and any windows above it into one picture. */
    private void png(String file) throws Exception {
        Activity activity = controller.get();
        View decor = activity.getWindow().getDecorView();
        // At least 1×1 because Bitmap.createBitmap rejects a zero width or height, which a decor
        // view not yet laid out would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : windows()) {
            int[] at = new int[2];
            // Each root is drawn at its on-screen offset so popups and dialogs land where they
            // appear; save and restore keep offsets from adding up across windows.
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        println("saved " + file);
    }
}
