/*
 * Click handler for several settings and management sheets. An int mode picks the behavior, and
 * onClick casts the generic Object fields back for each mode. Mode 0 validates and saves a
 * quick-access entry, and mode 1 asks to confirm deleting a shortcut. Mode 2 restores the default
 * toolbar split, mode 3 saves six gesture checkboxes, and mode 4 confirms deleting an agent task
 * record. Any other mode moves a clicked row's item between two lists. Each constructor fills the
 * fields in its own order, so a mode's casts must match the constructor that built it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.kh.browser.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

public final class SettingsActionListener implements View.OnClickListener {
    /**
     * mode selects the onClick branch. The data fields, entry and dialog hold that branch's views,
     * lists or items, and what each one holds differs by mode.
     */
    public final int mode;
    public final Object data1;
    public final Object data2;
    public final Object data3;
    public final MainActivity activity;
    public final Object data4;
    public final Object entry;
    public final Object data5;
    public final KeyEvent.Callback dialog;

    /**
     * Mode 1 constructor: it keeps the entry and the manager's views so that a confirmed delete
     * can rebuild the manager.
     */
    public SettingsActionListener(MainActivity mainActivity, QuickAccessItem quickAccessItem, LinearLayout linearLayout, TextView textView, View view, MaterialButton materialButton, BottomSheetDialog accountCallback, FrameLayout frameLayout) {
        this.mode = 1;
        this.activity = mainActivity;
        this.entry = quickAccessItem;
        this.data1 = linearLayout;
        this.data2 = textView;
        this.data3 = view;
        this.data4 = materialButton;
        this.dialog = accountCallback;
        this.data5 = frameLayout;
    }

    /**
     * General constructor that fills the fields in argument order, so callers must pass objects in
     * the order the chosen mode's branch casts them.
     */
    public SettingsActionListener(Object data1, Object data2, Object data3, MainActivity mainActivity, Object data4, Object entry, Object data5, KeyEvent.Callback callback, int i) {
        this.mode = i;
        this.data1 = data1;
        this.data2 = data2;
        this.data3 = data3;
        this.activity = mainActivity;
        this.data4 = data4;
        this.entry = entry;
        this.data5 = data5;
        this.dialog = callback;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object id;
        int mode = this.mode;
        MainActivity mainActivity = this.activity;
        KeyEvent.Callback callback = this.dialog;
        Object data5 = this.data5;
        Object entry = this.entry;
        Object data4 = this.data4;
        Object data3 = this.data3;
        Object data2 = this.data2;
        Object data1 = this.data1;
        switch (mode) {
            case 0:
                TextInputLayout textInputLayout = (TextInputLayout) data1;
                TextInputLayout textInputLayout2 = (TextInputLayout) data2;
                TextInputEditText textInputEditText = (TextInputEditText) data3;
                TextInputEditText textInputEditText2 = (TextInputEditText) data4;
                QuickAccessItem quickAccessItem = (QuickAccessItem) entry;
                Function0 actionTask = (Function0) data5;
                BottomSheetDialog accountCallback = (BottomSheetDialog) callback;
                PathInterpolator pathInterpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                // Both errors are cleared first, so an error left from an earlier attempt
                // disappears once this attempt gets further.
                textInputLayout.setError(null);
                textInputLayout2.setError(null);
                Editable text = textInputEditText.getText();
                // Null editor text is treated as an empty string when it is passed to normalize.
                String input = text != null ? text.toString() : null;
                UrlNormalizer.urlSchemePattern.getClass();
                BrowserUrlNormalizationResult result = UrlNormalizer.normalize(input == null ? "" : input);
                String url = result.normalizedUrl;
                // A null normalized URL means normalization failed. The parse error is shown on
                // the second layout and nothing is saved.
                if (url == null) {
                    UrlParseError urlParseError = result.error;
                    mainActivity.getClass();
                    textInputLayout2.setError(MainActivity.urlErrorMessage(urlParseError));
                    return;
                }
                // Duplicates are found by comparing path-stripped URLs, so two addresses that
                // differ only in what stripPath removes count as the same shortcut.
                String strippedUrl = LinkUtils.stripPath(url);
                List<QuickAccessItem> list = mainActivity.quickAccessItems;
                if (list == null || !list.isEmpty()) {
                    for (QuickAccessItem quickAccessItem2 : list) {
                        // The entry being edited is skipped by id, so re-saving it is not flagged
                        // as its own duplicate. When adding, quickAccessItem is null and every
                        // entry is compared.
                        if (!quickAccessItem2.id.equals(quickAccessItem != null ? quickAccessItem.id : null)) {
                            LinkUtils.spacesPattern.getClass();
                            if (LinkUtils.stripPath(quickAccessItem2.url).equals(strippedUrl)) {
                                textInputLayout2.setError("\u8fd9\u4e2a\u7f51\u5740\u5df2\u7ecf\u5728\u5feb\u6377\u8bbf\u95ee\u4e2d");
                                return;
                            }
                        }
                    }
                }
                LinkUtils.spacesPattern.getClass();
                Editable text2 = textInputEditText2.getText();
                String titleInput = text2 != null ? text2.toString() : null;
                // The title comes from deriveTitle, using the typed title (empty when null) and
                // the normalized URL.
                String title = LinkUtils.deriveTitle(titleInput != null ? titleInput : "", url);
                // An edit keeps the existing id, and a new entry gets a random UUID string.
                if (quickAccessItem != null) {
                    id = quickAccessItem.id;
                } else {
                    String string = UUID.randomUUID().toString();
                    id = string;
                }
                QuickAccessItem quickAccessItem3 = new QuickAccessItem((String) id, title, url);
                List<QuickAccessItem> list2 = mainActivity.quickAccessItems;
                ArrayList updatedItems;
                // Adding appends the new item through CollectionUtils.plus. Editing rebuilds the
                // list in its original order and swaps in the new item wherever the id matches, so
                // the position is kept.
                if (quickAccessItem == null) {
                    updatedItems = CollectionUtils.plus(list2, quickAccessItem3);
                } else {
                    updatedItems = new ArrayList(IterableUtils.collectionSize(list2));
                    for (QuickAccessItem item : list2) {
                        if (item.id.equals(quickAccessItem.id)) {
                            item = quickAccessItem3;
                        }
                        updatedItems.add(item);
                    }
                }
                mainActivity.setTabs(updatedItems);
                final WebTab currentTab = mainActivity.getCurrentTab();
                if (currentTab != null) {
                    String tabUrl = currentTab.url;
                    ImageCache.keys.getClass();
                    // When the current tab's URL maps to the same cache key as the saved URL, the
                    // WebView's favicon, if it has one, is stored through saveSnapshot under the
                    // saved URL.
                    if (ObjectUtils.areEqual(BitmapCacheKeys.keyFor(tabUrl), BitmapCacheKeys.keyFor(url))) {
                        final WebTab webTab = currentTab;
                        WebView webView;
                        if (webTab != null && (webView = webTab.webView) != null) {
                            Bitmap favicon = webView.getFavicon();
                            if (favicon != null) {
                                MainActivity.saveSnapshot(mainActivity, url, favicon, null, null, 28);
                            }
                        }
                    }
                }
                // With no follow-up task the sheet is dismissed. Otherwise only the task runs, and
                // dismiss is not called here.
                if (actionTask == null) {
                    accountCallback.dismiss();
                } else {
                    actionTask.invoke();
                }
                // The toast text differs for a new entry and for an edit.
                mainActivity.showToast(quickAccessItem == null ? "\u5df2\u6dfb\u52a0\u5230\u5feb\u6377\u8bbf\u95ee" : "\u5feb\u6377\u8bbf\u95ee\u5df2\u66f4\u65b0");
                return;
            case 1:
                QuickAccessItem quickAccessItem4 = (QuickAccessItem) entry;
                LinearLayout linearLayout = (LinearLayout) data1;
                TextView textView = (TextView) data2;
                View view2 = (View) data3;
                MaterialButton materialButton = (MaterialButton) data4;
                BottomSheetDialog accountCallback2 = (BottomSheetDialog) callback;
                FrameLayout frameLayout = (FrameLayout) data5;
                PathInterpolator pathInterpolator2 = MainActivity.EMPHASIZED_INTERPOLATOR;
                // Deletion is left to confirmDeleteShortcut. The QuickAccessRenderLambda passed
                // along calls bindQuickAccessManager with these same views whenever it is invoked.
                mainActivity.confirmDeleteShortcut(quickAccessItem4, new QuickAccessRenderLambda(linearLayout, textView, mainActivity, view2, materialButton, accountCallback2, frameLayout));
                return;
            case 2:
                ArrayList arrayList = (ArrayList) data1;
                ArrayList arrayList2 = (ArrayList) data2;
                LinkedHashMap linkedHashMap = (LinkedHashMap) data3;
                ToolOrderAdapter toolOrderAdapter = (ToolOrderAdapter) data4;
                Ref.ObjectRef dataFilterState2 = (Ref.ObjectRef) entry;
                TextView textView2 = (TextView) data5;
                RecyclerView recyclerView = (RecyclerView) callback;
                PathInterpolator pathInterpolator3 = MainActivity.EMPHASIZED_INTERPOLATOR;
                // Both lists are emptied in place rather than replaced, so every holder of these
                // list objects sees the rebuilt contents.
                arrayList.clear();
                arrayList2.clear();
                ArrayList arrayList3 = new ArrayList();
                // The lists are rebuilt in TOOLBAR_ACTIONS order, and keys missing from the map
                // are skipped. Keys in DEFAULT_HIDDEN_ACTIONS go to the hidden list, all others to the
                // visible one.
                for (String key : MainActivity.TOOLBAR_ACTIONS) {
                    MenuAction toolItem = (MenuAction) linkedHashMap.get(key);
                    if (toolItem != null) {
                        arrayList3.add(toolItem);
                    }
                }
                Iterator it = arrayList3.iterator();
                while (it.hasNext()) {
                    MenuAction toolItem2 = (MenuAction) it.next();
                    String itemKey = toolItem2.key;
                    if (MainActivity.DEFAULT_HIDDEN_ACTIONS.contains(itemKey)) {
                        arrayList2.add(toolItem2);
                    } else {
                        arrayList.add(toolItem2);
                    }
                }
                // Both adapters are refreshed after the lists change. An unset hiddenAdapter ref
                // throws through throwUninitializedProperty instead of being skipped.
                toolOrderAdapter.notifyDataSetChanged();
                Object dataFilterState = dataFilterState2.element;
                if (dataFilterState == null) {
                    ObjectUtils.throwUninitializedProperty("hiddenAdapter");
                    throw null;
                }
                ((HiddenToolAdapter) dataFilterState).notifyDataSetChanged();
                // 0 and 8 are View.VISIBLE and View.GONE. The label shows only when the second
                // list is empty, and the RecyclerView shows otherwise.
                textView2.setVisibility(arrayList2.isEmpty() ? 0 : 8);
                recyclerView.setVisibility(arrayList2.isEmpty() ? 8 : 0);
                // mergeTabLists gets the first and second lists in the same order that the last
                // branch passes its own pair.
                mainActivity.mergeTabLists(arrayList, arrayList2);
                mainActivity.showToast("\u5df2\u6062\u590d\u9ed8\u8ba4\u5de5\u5177\u83dc\u5355");
                return;
            case 3:
                MaterialCheckBox materialCheckBox = (MaterialCheckBox) data1;
                MaterialCheckBox materialCheckBox2 = (MaterialCheckBox) data2;
                MaterialCheckBox materialCheckBox3 = (MaterialCheckBox) data3;
                MaterialCheckBox materialCheckBox4 = (MaterialCheckBox) data4;
                MaterialCheckBox materialCheckBox5 = (MaterialCheckBox) entry;
                MaterialCheckBox materialCheckBox6 = (MaterialCheckBox) data5;
                BottomSheetDialog accountCallback3 = (BottomSheetDialog) callback;
                PathInterpolator pathInterpolator4 = MainActivity.EMPHASIZED_INTERPOLATOR;
                // The six checkbox states are read at click time, in field order, into a new
                // BrowserGestureSettings that replaces the activity's settings. A
                // MainActionCoroutine is then launched in the lifecycle scope, and the sheet is
                // dismissed without waiting for it.
                mainActivity.settings = new BrowserGestureSettings(materialCheckBox.isChecked(), materialCheckBox2.isChecked(), materialCheckBox3.isChecked(), materialCheckBox4.isChecked(), materialCheckBox5.isChecked(), materialCheckBox6.isChecked());
                CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(mainActivity), null, new MainActionCoroutine(mainActivity, null, 13), 3);
                accountCallback3.dismiss();
                mainActivity.showToast("\u624b\u52bf\u4e0e\u6309\u952e\u8bbe\u7f6e\u5df2\u4fdd\u5b58");
                return;
            case 4:
                AgentTask agentTask = (AgentTask) data1;
                ArrayList arrayList4 = (ArrayList) data2;
                LinearLayout linearLayout2 = (LinearLayout) data3;
                TextView textView3 = (TextView) data4;
                View view3 = (View) entry;
                View view4 = (View) data5;
                View view5 = (View) callback;
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mainActivity);
                alertDialogBuilder.setTitle("\u5220\u9664\u8fd9\u6761\u4efb\u52a1\u8bb0\u5f55\uff1f");
                // The message is the task goal passed through StringUtils.take with 120. Cancel
                // has no listener, so only the positive button acts, through
                // DeleteTaskClickListener with the captured list and views.
                alertDialogBuilder.setMessage(StringUtils.take(120, agentTask.goal));
                alertDialogBuilder.setNegativeButton("\u53d6\u6d88", null);
                alertDialogBuilder.setPositiveButton("\u5220\u9664", new DeleteTaskClickListener(mainActivity, arrayList4, agentTask, linearLayout2, textView3, view3, view4, view5));
                alertDialogBuilder.show();
                return;
            default:
                ViewHolder viewHolder = (ViewHolder) data1;
                ArrayList arrayList5 = (ArrayList) data2;
                ArrayList arrayList6 = (ArrayList) data3;
                ToolOrderAdapter toolOrderAdapter2 = (ToolOrderAdapter) data4;
                RecyclerView.Adapter dataFilterState3 = (HiddenToolAdapter) entry;
                TextView textView4 = (TextView) data5;
                View view6 = (RecyclerView) callback;
                // getAdapterPosition is negative when the holder has no current position. The
                // range check also rejects an index past the end, and in both cases the click does
                // nothing.
                int position = viewHolder.getAdapterPosition();
                if (position >= 0 && position < arrayList5.size()) {
                    // The item is removed at that index and appended to the end of the other list:
                    // position 2 of [a, b, c] moves c and leaves [a, b].
                    arrayList6.add(arrayList5.remove(position));
                    PathInterpolator pathInterpolator5 = MainActivity.EMPHASIZED_INTERPOLATOR;
                    mainActivity.mergeTabLists(arrayList6, arrayList5);
                    toolOrderAdapter2.notifyDataSetChanged();
                    dataFilterState3.notifyDataSetChanged();
                    // As in mode 2, the label and the list swap visibility according to whether
                    // the source list is now empty.
                    textView4.setVisibility(arrayList5.isEmpty() ? 0 : 8);
                    view6.setVisibility(arrayList5.isEmpty() ? 8 : 0);
                    return;
                }
                return;
        }
    }

    /**
     * Constructor that takes the activity first. Its parameter types match what mode 4 casts from
     * data3, data4, entry, data5 and dialog.
     */
    public SettingsActionListener(MainActivity mainActivity, Object data1, Object data2, View view, TextView textView, View view2, View view3, KeyEvent.Callback callback, int i) {
        this.mode = i;
        this.activity = mainActivity;
        this.data1 = data1;
        this.data2 = data2;
        this.data3 = view;
        this.data4 = textView;
        this.entry = view2;
        this.data5 = view3;
        this.dialog = callback;
    }

    /**
     * Fixes mode to 2 and stores the toolbar-reset inputs in the slots that branch casts them
     * from.
     */
    public SettingsActionListener(ArrayList arrayList, ArrayList arrayList2, LinkedHashMap linkedHashMap, ToolOrderAdapter toolOrderAdapter, Ref.ObjectRef dataFilterState, TextView textView, RecyclerView recyclerView, MainActivity mainActivity) {
        this.mode = 2;
        this.data1 = arrayList;
        this.data2 = arrayList2;
        this.data3 = linkedHashMap;
        this.data4 = toolOrderAdapter;
        this.entry = dataFilterState;
        this.data5 = textView;
        this.dialog = recyclerView;
        this.activity = mainActivity;
    }
}
