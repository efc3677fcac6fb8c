/*
 * Handles taps in three dialog lists of the browser's main activity: a long-press link menu, a
 * bookmark action sheet and a history entry action sheet. Each instance keeps its context in four
 * loosely typed fields, and kind decides how onClick casts them back. The tapped index either
 * calls straight into MainActivity or opens a follow-up dialog. That dialog's listeners receive
 * the same Ref.ObjectRef holders as objects rather than their current values.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.kh.browser.MainActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.jvm.internal.Ref;

public final class LinkMenuClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the onClick branch: 0 for the link menu, 1 for a bookmark sheet, anything else for a
     * history sheet; the first constructor always sets 0.
     */
    public final int kind;
    public final Object first;
    public final MainActivity activity;
    public final Object second;
    public final Object third;
    public final Serializable fourth;

    /**
     * Link-menu form; items must hold the LinkOption entries in the order the dialog shows them,
     * since onClick indexes it by the tapped position.
     */
    public LinkMenuClickListener(List items, MainActivity activity, String linkUrl, SelectionWebView webView, String linkText) {
        this.kind = 0;
        first = items;
        this.activity = activity;
        second = linkUrl;
        third = webView;
        fourth = linkText;
    }

    /**
     * Sheet form: pass kind 1 with a BookmarkEntity, or another kind with a HistoryEntity.
     * browserState goes into fourth and updater into third, which is the order onClick reads them
     * back in.
     */
    public LinkMenuClickListener(BottomSheetDialog callback, MainActivity activity, Object entryObj, Ref.ObjectRef browserState, Ref.ObjectRef updater, int kind) {
        this.kind = kind;
        first = callback;
        this.activity = activity;
        second = entryObj;
        fourth = browserState;
        third = updater;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Object first = this.first;
        switch (this.kind) {
            case 0: {
                List items = (List) first;
                String linkUrl = (String) this.second;
                WebView webView = (SelectionWebView) this.third;
                String linkText = (String) this.fourth;
                // The tapped position picks the shown option, and that option's ordinal picks the
                // action, so a shortened menu still runs the right one. Example: with items
                // holding only the options of ordinals 5 and 6, tapping index 1 reaches case 6 and
                // shares the link.
                switch (((LinkOption) items.get(which)).ordinal()) {
                    case 0:
                        // Ordinals 0 and 1 both open the link in a tab and differ only in the
                        // boolean flag passed.
                        activity.openLinkInTab(linkUrl, false);
                        break;
                    case 1:
                        activity.openLinkInTab(linkUrl, true);
                        break;
                    case 2:
                        // The decision is computed before the check but only used when the link is
                        // opened externally.
                        NavigationDecision decision = LinkResolver.resolve(linkUrl);
                        LinkType2 linkType = LinkActions.classify(linkUrl);
                        // Only a link that classify marks EXTERNAL_CONFIRMATION reaches
                        // openExternalUrl; every other type ends with the toast and nothing opens.
                        if (linkType != LinkType2.EXTERNAL_CONFIRMATION) {
                            activity.showToast("已阻止不安全的外部链接");
                        } else {
                            activity.openExternalUrl(linkUrl, decision);
                        }
                        break;
                    case 3:
                        // The script hides the node the page recorded on long press, preferring
                        // the link over the general element, with display none marked important so
                        // ordinary page styles cannot undo it. It returns false when neither is
                        // set or the node has left the document, and JsResultCallback receives
                        // that result.
                        webView.evaluateJavascript(
                                "\n            (function() {\n              var node = window.__khLongPressedLink || window.__khLongPressedElement;\n              if (!node || !document.documentElement.contains(node)) return false;\n              node.style.setProperty('display', 'none', 'important');\n              return true;\n            })();\n        ",
                                new JsResultCallback(activity));
                        break;
                    case 4:
                        // A blank link text gets a toast instead of being copied.
                        if (StringUtils.isBlank(linkText)) {
                            activity.showToast("这个链接没有可复制的文字");
                        } else {
                            activity.copyToClipboard("链接文字", linkText, "链接文字已复制");
                        }
                        break;
                    case 5:
                        activity.copyToClipboard("网页链接", linkUrl, "链接已复制");
                        break;
                    case 6:
                        activity.shareLink(linkUrl);
                        break;
                    case 7:
                        // Customizing is refused in an incognito tab, so the visible-item
                        // preferences are only edited from a normal window.
                        if (activity.isIncognitoTab()) {
                            activity.showToast("请在普通窗口中定制链接菜单");
                        } else {
                            List allowedChoices = LinkActions.allOptions;
                            SharedPreferences visiblePrefs = (SharedPreferences) activity.linkMenuPrefs.getValue();
                            // A stored set, even an empty one, decides the checks.
                            // defaultVisibleItems applies only when getStringSet finds no value
                            // and returns null.
                            Set<String> savedVisible = visiblePrefs.getStringSet("visible_items", null);
                            Set<String> visibleKeys = savedVisible != null
                                    ? CollectionUtils.toSet(savedVisible)
                                    : LinkActions.defaultVisibleItems;

                            // One flag per option in allOptions order, true when that option's key
                            // is in the visible set.
                            List<Boolean> checkedList = new ArrayList<>(
                                    CollectionUtils4.sizeOrDefault(allowedChoices));
                            for (Object item : allowedChoices) {
                                checkedList.add(visibleKeys.contains(((LinkOption) item).key));
                            }

                            // 多选框的默认勾选状态。
                            boolean[] checkedArray = new boolean[checkedList.size()];
                            int index = 0;
                            for (Object checked : checkedList) {
                                checkedArray[index++] = (Boolean) checked;
                            }

                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                            // 标题和提示文字
                            dialogBuilder.setTitle("定制链接菜单");
                            // An AlertDialog shows either a message or a list, so the hint is a view under the choices.
                            TextView hint = new TextView(activity);
                            hint.setText("打开链接和复制链接是核心功能，会始终保留。");
                            hint.setPadding(activity.dpToPx(24), activity.dpToPx(8), activity.dpToPx(24), 0);
                            dialogBuilder.setView(hint);

                            List labelList = new ArrayList<>(
                                    CollectionUtils4.sizeOrDefault(allowedChoices));
                            for (Object choice : allowedChoices) {
                                labelList.add(((LinkOption) choice).label);
                            }
                            // Labels follow the same allOptions order as checkedArray, so row i's
                            // label and check box refer to the same option.
                            String[] labels = (String[]) labelList.toArray(new String[0]);

                            // The same checkedArray instance goes to the dialog, ChoiceListener
                            // and the save listener. Save also gets allowedChoices so it can map
                            // each index back to its option.
                            ChoiceListener choiceListener = new ChoiceListener(checkedArray);
                            // 标签项、勾选状态和勾选变化监听。
                            dialogBuilder.setMultiChoiceItems(labels, checkedArray, choiceListener);
                            dialogBuilder.setNegativeButton("取消", null);
                            dialogBuilder.setNeutralButton("恢复默认", new DialogActionListener4(0, activity));
                            dialogBuilder.setPositiveButton("保存", new DialogClickListener4(allowedChoices, activity, checkedArray, 0));
                            dialogBuilder.show();
                        }
                        break;
                    default:
                        // Reached only for an ordinal outside 0 to 7.
                        ErrorLogger.unreachable();
                        break;
                }
                break;
            }
            case 1: {
                // Bookmark sheet: index 0 opens the bookmark, 1 renames it and 2 asks before
                // deleting; any other index does nothing.
                DialogInterface dialog2 = (BottomSheetDialog) first;
                BookmarkEntity bookmark = (BookmarkEntity) this.second;
                String title = bookmark.title;
                String url = bookmark.url;
                Ref.ObjectRef browserState = (Ref.ObjectRef) this.fourth;
                Ref.ObjectRef updater = (Ref.ObjectRef) this.third;
                if (which == 0) {
                    dialog2.dismiss();
                    activity.openBookmarkInTab(url, null);
                } else if (which == 1) {
                    // The rename action is built here with the shared holders and passed to
                    // RenameDialogShowListener; nothing in this method runs it.
                    BookmarkEditCallback renameAction = new BookmarkEditCallback(9, browserState, updater);
                    EditText nameInput = new EditText(activity);
                    // The field starts with the title, or with the url when the title is blank,
                    // fully selected so typing replaces it.
                    nameInput.setText(StringUtils.isBlank(title) ? url : title);
                    nameInput.selectAll();
                    nameInput.setHint("书签名称");
                    nameInput.setMaxLines(1);
                    nameInput.setPadding(activity.dpToPx(16), activity.dpToPx(8), activity.dpToPx(16), activity.dpToPx(8));
                    FrameLayout container = new FrameLayout(activity);
                    container.setPadding(activity.dpToPx(24), activity.dpToPx(4), activity.dpToPx(24), 0);
                    container.addView(nameInput, new FrameLayout.LayoutParams(-1, activity.dpToPx(56)));
                    AlertDialog.Builder renameBuilder = new AlertDialog.Builder(activity);
                    renameBuilder.setTitle("修改书签名称");
                    renameBuilder.setView(container);
                    renameBuilder.setNegativeButton("取消", null);
                    // Save gets no listener here. The dialog, bookmark, input and rename action go
                    // to RenameDialogShowListener, attached before show so it runs when the dialog
                    // appears.
                    renameBuilder.setPositiveButton("保存", null);
                    AlertDialog renameDialog = renameBuilder.create();
                    renameDialog.setOnShowListener(new RenameDialogShowListener(renameDialog, bookmark, renameAction, nameInput, activity));
                    renameDialog.show();
                    // The window is only adjusted after show and only when it exists; a null
                    // window leaves the soft input mode unchanged.
                    Window window = renameDialog.getWindow();
                    if (window != null) {
                        window.setSoftInputMode(16);
                    }
                } else if (which == 2) {
                    AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(activity);
                    dlgBuilder.setTitle("删除这个书签？");
                    // 如果有标题就优先显示标题，否则用链接地址兜底。
                    String displayName = StringUtils.isBlank(title)
                            ? url
                            : title;
                    dlgBuilder.setMessage(displayName);
                    dlgBuilder.setNegativeButton("取消", null);
                    // The delete button's handler gets the bookmark and both shared holders;
                    // cancel only closes the confirmation.
                    dlgBuilder.setPositiveButton("删除", new DialogClickHandler2(activity, browserState, updater, bookmark, 3));
                    dlgBuilder.show();
                }
                break;
            }
            default: {
                DialogInterface dialog2 = (BottomSheetDialog) first;
                // History sheet: index 0 opens the page's url. Every other index launches
                // SuspendTask2 kind 6 on the activity's lifecycle scope with the page and shared
                // holders, without dismissing the sheet.
                HistoryEntity page = (HistoryEntity) this.second;
                Ref.ObjectRef browserState = (Ref.ObjectRef) this.fourth;
                Ref.ObjectRef updater = (Ref.ObjectRef) this.third;
                if (which == 0) {
                    dialog2.dismiss();
                    activity.openBookmarkInTab(page.url, null);
                } else {
                    CoroutineLauncher.launch(
                            LifecycleScopes.lifecycleScope(activity), null,
                            new SuspendTask2(activity, browserState, updater, page, null, 6), 3);
                }
                break;
            }
        }
    }
}
