/*
 * Receives a page script's JSON result and turns it into an action dialog. The result is parsed
 * into three strings; any parse failure gives an empty value instead. With a TabGroup, it builds
 * an image menu from ActionRegistry.actions plus optional link entries. Without one, it builds a
 * link menu from LinkActions.allOptions, filtered by the user's stored visible-item set. Because
 * the script answers later, the code first checks that the activity is alive and that the WebView
 * still belongs to an open tab, and it repeats the tab check before either dialog is built.
 */
package unnamed;

import android.content.SharedPreferences;
import android.webkit.ValueCallback;

import androidx.appcompat.app.AlertDialog;

import com.kh.browser.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.List;
import java.util.Set;

import kotlin.Pair;
import kotlin.Result;
import kotlin.collections.builders.ListBuilder;

import org.json.JSONArray;
import org.json.JSONTokener;

public final class LinkActionCallback implements ValueCallback {
    public final MainActivity activity;
    public final TabGroup tabGroup;
    public final String linkUrl;
    public final SelectionWebView webView;

    public LinkActionCallback(MainActivity activity, TabGroup tabGroup, String linkUrl, SelectionWebView webView) {
        this.activity = activity;
        this.tabGroup = tabGroup;
        this.linkUrl = linkUrl;
        this.webView = webView;
    }

    @Override
    public final void onReceiveValue(Object o) {
        String jsonString = (String) o;
        MainActivity activity = this.activity;
        ArrayList tabs = activity.tabs;
        // If the activity is finishing or destroyed, or no tabs are open, the result is dropped
        // and no dialog is shown.
        if (activity.isFinishing() || activity.isDestroyed() || tabs.isEmpty()) {
            return;
        }
        SelectionWebView webView = this.webView;

        // The tab may have been closed while the script was running
        boolean tabOpen = false;
        int size = tabs.size();
        for (int i = 0; i < size; i++) {
            // Tabs are matched by object identity of their WebView.
            if (((WebTab) tabs.get(i)).webView == webView) {
                tabOpen = true;
                break;
            }
        }
        if (!tabOpen) {
            return;
        }

        // The script result is a JSON string that holds a JSON array: [link, text, image]
        Object result;
        try {
            Object value = new JSONTokener(jsonString).nextValue();
            // Only a top-level JSON string is accepted. Any other value, such as JSON null, gives
            // an empty ParsedLink.
            String encoded = value instanceof String ? (String) value : null;
            if (encoded == null) {
                result = new ParsedLink();
            } else {
                JSONArray array = new JSONArray(encoded);
                // isNull runs first, so a JSON null or a missing index becomes "" rather than the
                // text "null". For example, ["a", null] yields "a", "", "".
                String first = array.isNull(0) ? null : array.optString(0, null);
                String second = array.isNull(1) ? null : array.optString(1, null);
                String third = array.isNull(2) ? null : array.optString(2, null);
                result = new ParsedLink(first == null ? "" : first, second == null ? "" : second,
                        third == null ? "" : third);
            }
        } catch (Throwable e) {
            result = new Result.Failure(e);
        }
        ParsedLink fallback = new ParsedLink();
        // Any exception from tokenizing or decoding the array falls back to an empty ParsedLink,
        // so a malformed result still reaches the menu code.
        ParsedLink parsed = (ParsedLink) (result instanceof Result.Failure ? fallback : result);

        TabGroup tabGroup = this.tabGroup;
        String linkUrl = this.linkUrl;
        String text = parsed.text;
        String parsedLinkUrl = parsed.linkUrl;

        if (tabGroup != null) {
            // The script's image URL is preferred, and the linkUrl field is used only if it does
            // not normalize. If neither normalizes, no image menu is shown.
            String imageUrl = ActionRegistry.normalizeUrl(parsed.imageUrl);
            if (imageUrl == null) {
                imageUrl = ActionRegistry.normalizeUrl(linkUrl);
                if (imageUrl == null) {
                    return;
                }
            }
            String pageLink = LinkActions.normalizeUrl(parsedLinkUrl);
            if (tabs.isEmpty()) {
                return;
            }
            tabOpen = false;
            int tabCount = tabs.size();
            for (int i = 0; i < tabCount; i++) {
                if (((WebTab) tabs.get(i)).webView == webView) {
                    tabOpen = true;
                    break;
                }
            }
            if (!tabOpen) {
                return;
            }

            ArrayList items = new ArrayList<>();
            // Adds one entry per registered action, in registry order. Each entry pairs the
            // action's display name with a handler chosen by the action's ordinal.
            for (AgentTaskAction action : (Iterable<AgentTaskAction>) ActionRegistry.actions) {
                String title = action.displayName;
                Object handler;
                switch (action.ordinal()) {
                    case 0:
                        handler = new MainActivityAction(activity, imageUrl, 0);
                        break;
                    case 1:
                        handler = new MainActivityAction(activity, imageUrl, 2);
                        break;
                    case 2:
                        handler = new ActionLauncherWithTab(imageUrl, activity, webView, 1);
                        break;
                    case 3:
                        handler = new MainActivityAction(activity, imageUrl, 3);
                        break;
                    case 4:
                        handler = new MainActivityAction(activity, imageUrl, 4);
                        break;
                    case 5:
                        handler = new MainActivityAction(activity, imageUrl, 5);
                        break;
                    default:
                        Unreachable.raise();
                        return;
                }
                items.add(new Pair(title, handler));
            }

            // The image is also a link only when the link points somewhere else
            String linkTarget = null;
            // For example, if the normalized page link equals imageUrl, no link entries are added
            // and the image-only title is used.
            if (pageLink != null && !pageLink.equals(imageUrl)) {
                linkTarget = pageLink;
            }
            if (linkTarget != null) {
                // Ordinal 0 of the link class adds two open entries, 1 adds one and 2 adds none.
                // The text-copy and link-copy entries below are added in every case.
                switch (LinkActions.classify(linkTarget).ordinal()) {
                    case 0:
                        items.add(new Pair("\u540e\u53f0\u6253\u5f00\u56fe\u7247\u94fe\u63a5",
                                new MainActivityAction(activity, linkTarget, 6)));
                        items.add(new Pair("\u65b0\u6807\u7b7e\u6253\u5f00\u56fe\u7247\u94fe\u63a5",
                                new MainActivityAction(activity, linkTarget, 7)));
                        break;
                    case 1:
                        items.add(new Pair("\u6253\u5f00\u56fe\u7247\u94fe\u63a5",
                                new MainActivityAction(activity, linkTarget, 8)));
                        break;
                    case 2:
                        break;
                    default:
                        Unreachable.raise();
                        return;
                }
                // The link-text entry is added only when the script returned non-blank text.
                if (!StringUtils.isBlank(text)) {
                    items.add(new Pair("\u590d\u5236\u94fe\u63a5\u6587\u672c",
                            new MainActivityAction(activity, text, 9)));
                }
                items.add(new Pair("\u590d\u5236\u56fe\u7247\u94fe\u63a5",
                        new MainActivityAction(activity, linkTarget, 1)));
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            String dialogTitle = linkTarget == null ? "\u56fe\u7247\u64cd\u4f5c" : "\u56fe\u7247\u4e0e\u94fe\u63a5\u64cd\u4f5c";
            builder.setTitle(dialogTitle);
            // Labels are taken from the pairs in list order, and the listener gets that same list,
            // so each label's position matches its handler's position.
            ArrayList titles = new ArrayList<>(CollectionUtils4.sizeOrDefault(items));
            int itemCount = items.size();
            for (int i = 0; i < itemCount; i++) {
                titles.add((String) ((Pair) items.get(i)).getFirst());
            }
            builder.setItems((CharSequence[]) titles.toArray(new String[0]), new DialogActionListener4(6, items));
            builder.show();
            return;
        }

        // On the link path, the constructor's linkUrl is preferred and the script's link is the
        // fallback. If neither normalizes, nothing is shown.
        if (linkUrl == null) {
            linkUrl = LinkActions.normalizeUrl(parsedLinkUrl);
            if (linkUrl == null) {
                return;
            }
        }
        // The trimmed text is what the menu listener receives.
        String linkText = StringUtils.trim(text).toString();
        if (tabs.isEmpty()) {
            return;
        }
        tabOpen = false;
        int tabCount = tabs.size();
        for (int i = 0; i < tabCount; i++) {
            if (((WebTab) tabs.get(i)).webView == webView) {
                tabOpen = true;
                break;
            }
        }
        if (!tabOpen) {
            return;
        }

        Set visibleItems;
        // In an incognito tab the stored preferences are ignored and the default item set is used.
        if (activity.isIncognitoTab()) {
            visibleItems = LinkActions.defaultVisibleItems;
        } else {
            // When no set is stored under "visible_items", the defaults apply; a stored set is
            // copied into a mutable set before use.
            Set<String> stringSet = ((SharedPreferences) activity.linkMenuPrefs.getValue()).getStringSet("visible_items", null);
            if (stringSet != null) {
                visibleItems = CollectionUtils.toMutableSet(stringSet);
            } else {
                visibleItems = LinkActions.defaultVisibleItems;
            }
        }

        ListBuilder options = ListBuilders.createListBuilder();
        // The open entries depend on the link class in the same way as in the image menu.
        switch (LinkActions.classify(linkUrl).ordinal()) {
            case 0:
                options.add(LinkOption.OPEN_IN_BACKGROUND);
                options.add(LinkOption.OPEN_IN_NEW_TAB);
                break;
            case 1:
                options.add(LinkOption.OPEN_LINK);
                break;
            case 2:
                break;
            default:
                Unreachable.raise();
                return;
        }
        // Optional entries keep the order of allOptions and appear only if their key is in the
        // visible set.
        Iterator iterator = LinkActions.allOptions.iterator();
        while (iterator.hasNext()) {
            Object option = iterator.next();
            if (visibleItems.contains(((LinkOption) option).key)) {
                options.add(option);
            }
        }
        // Copy and customize are added after the filter, so they appear last even when the stored
        // set is empty. A link of class 1 with an empty set shows OPEN_LINK, COPY_LINK and
        // CUSTOMIZE.
        options.add(LinkOption.COPY_LINK);
        options.add(LinkOption.CUSTOMIZE);
        List builtOptions = ListBuilders.toImmutable(options);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("\u94fe\u63a5\u64cd\u4f5c");
        ArrayList labels = new ArrayList<>(CollectionUtils4.sizeOrDefault(builtOptions));
        ListIterator optionIterator = builtOptions.listIterator(0);
        while (optionIterator.hasNext()) {
            labels.add(((LinkOption) optionIterator.next()).label);
        }
        // The listener gets builtOptions, the list the labels were read from, so a tapped position
        // maps to the same LinkOption.
        builder.setItems((CharSequence[]) labels.toArray(new String[0]),
                new LinkMenuClickListener(builtOptions, activity, linkUrl, webView, linkText));
        builder.show();
    }
}
