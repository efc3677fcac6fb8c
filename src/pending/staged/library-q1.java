import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import java.util.List;
import android.widget.LinearLayout;
import androidx.appcompat.app.AlertDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import kotlin.jvm.functions.Function0;
import unnamed.CoroutineLauncher;
import unnamed.DialogClickListener3;
import unnamed.DialogClickListener4;
import unnamed.LifecycleScopes;
import unnamed.MainActionCoroutine;
import unnamed.QuickAccessItem;
import unnamed.QuickAccessIconsKt;
import unnamed.SettingsActionClickListener;
import unnamed.SettingsActionListener;

    // ---- Q1 quick access: editor and manager (one sheet whose root FrameLayout swaps the page) ----

    /** MCL 0's default-argument form of the editor: mask bit 0 set means no item (add a new tile). */
    public static void editQuickAccess$default(MainActivity activity, QuickAccessItem item, int mask) {
        activity.showQuickAccessEditor((mask & 1) != 0 ? null : item, null, null, null, null);
    }

    /** The tile menu's "编辑" (DialogActionListener 1): the same editor, mask 30 keeps the item. */
    public static void editQuickAccessItem(MainActivity activity, QuickAccessItem item, int mask) {
        editQuickAccess$default(activity, item, mask);
    }

    /**
     * The add/edit form. With a sheet and root given (from the manager) the form replaces the
     * manager's page and onSaved/onBack go back to it; otherwise it opens in a sheet of its own.
     * Saving is SettingsActionListener mode 0.
     */
    public final void showQuickAccessEditor(QuickAccessItem item, Function0 onSaved, Function0 onBack, BottomSheetDialog dialog, FrameLayout root) {
        boolean fresh = dialog == null || root == null;
        if (fresh) {
            dialog = new BottomSheetDialog(this);
            root = new FrameLayout(this);
            dialog.setContentView(root);
        }
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(dpToPx(20), dpToPx(16), dpToPx(20), dpToPx(16));
        TextView heading = new TextView(this);
        heading.setText(item == null ? "添加快捷访问" : "编辑快捷访问");
        heading.setTextSize(18);
        page.addView(heading);
        TextInputLayout titleLayout = new TextInputLayout(this);
        titleLayout.setHint("名称（可留空）");
        TextInputEditText titleInput = new TextInputEditText(titleLayout.getContext());
        titleInput.setId(R.id.quick_access_title_input);
        titleInput.setSingleLine(true);
        titleLayout.addView(titleInput);
        page.addView(titleLayout);
        TextInputLayout urlLayout = new TextInputLayout(this);
        urlLayout.setHint("网址");
        TextInputEditText urlInput = new TextInputEditText(urlLayout.getContext());
        urlInput.setId(R.id.quick_access_url_input);
        urlInput.setSingleLine(true);
        urlInput.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_URI);
        urlLayout.addView(urlInput);
        page.addView(urlLayout);
        if (item != null) {
            titleInput.setText(item.title);
            urlInput.setText(item.url);
        }
        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(android.view.Gravity.END);
        MaterialButton cancel = new MaterialButton(this);
        cancel.setId(R.id.quick_access_cancel);
        cancel.setText(onBack != null ? "返回" : "取消");
        final BottomSheetDialog sheet = dialog;
        cancel.setOnClickListener(v -> {
            if (onBack != null) onBack.invoke();
            else sheet.dismiss();
        });
        MaterialButton save = new MaterialButton(this);
        save.setId(R.id.quick_access_save);
        save.setText("保存");
        // Mode 0 reads: title layout, url layout (errors), url field, title field, item, onSaved, sheet.
        save.setOnClickListener(new SettingsActionListener(titleLayout, urlLayout, urlInput, this, titleInput, item, onSaved, dialog, 0));
        buttons.addView(cancel);
        buttons.addView(save);
        page.addView(buttons);
        root.removeAllViews();
        root.addView(page);
        if (fresh) dialog.show();
    }

    /**
     * MCL 9: the tile manager (rows with open, edit, delete, and an add button). Called again with
     * the sheet and root when the editor goes back to it.
     */
    public final void showQuickAccessManager(BottomSheetDialog dialog, FrameLayout root) {
        boolean fresh = dialog == null || root == null;
        if (fresh) {
            dialog = new BottomSheetDialog(this);
            root = new FrameLayout(this);
            dialog.setContentView(root);
        }
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(dpToPx(20), dpToPx(16), dpToPx(20), dpToPx(16));
        TextView heading = new TextView(this);
        heading.setText("快捷访问");
        heading.setTextSize(18);
        page.addView(heading);
        TextView summary = new TextView(this);
        summary.setId(R.id.quick_access_summary);
        page.addView(summary);
        TextView empty = new TextView(this);
        empty.setId(R.id.quick_access_empty);
        empty.setText("还没有快捷访问，点“添加”新建一个");
        empty.setPadding(0, dpToPx(16), 0, dpToPx(16));
        page.addView(empty);
        LinearLayout list = new LinearLayout(this);
        list.setId(R.id.quick_access_list);
        list.setOrientation(LinearLayout.VERTICAL);
        android.widget.ScrollView scroll = new android.widget.ScrollView(this);
        scroll.addView(list);
        page.addView(scroll);
        MaterialButton add = new MaterialButton(this);
        add.setId(R.id.quick_access_add);
        add.setText("添加");
        page.addView(add);
        bindQuickAccessManager(list, summary, this, empty, add, dialog, root);
        root.removeAllViews();
        root.addView(page);
        if (fresh) dialog.show();
    }

    /** Fills the manager's rows from quickAccessItems (QuickAccessRenderLambda 1 calls it again after a delete). */
    public static void bindQuickAccessManager(LinearLayout list, TextView summary, MainActivity activity, View empty, MaterialButton add, BottomSheetDialog dialog, FrameLayout root) {
        List<QuickAccessItem> items = activity.quickAccessItems;
        list.removeAllViews();
        summary.setText("共 " + items.size() + " 个");
        empty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        list.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        for (QuickAccessItem item : items) {
            LinearLayout row = new LinearLayout(activity);
            row.setGravity(android.view.Gravity.CENTER_VERTICAL);
            row.setPadding(0, activity.dpToPx(8), 0, activity.dpToPx(8));
            // The tile's icon, with its first letter until the icon is there.
            FrameLayout iconBox = new FrameLayout(activity);
            ImageView icon = new ImageView(activity);
            TextView letter = new TextView(activity);
            letter.setGravity(android.view.Gravity.CENTER);
            iconBox.addView(icon, new FrameLayout.LayoutParams(-1, -1));
            iconBox.addView(letter, new FrameLayout.LayoutParams(-1, -1));
            row.addView(iconBox, new LinearLayout.LayoutParams(activity.dpToPx(32), activity.dpToPx(32)));
            QuickAccessIconsKt.bindTileIcon(activity, item, icon, "manager", letter);
            LinearLayout texts = new LinearLayout(activity);
            texts.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(activity);
            title.setText(item.title);
            TextView url = new TextView(activity);
            url.setText(item.url);
            url.setSingleLine(true);
            url.setEllipsize(android.text.TextUtils.TruncateAt.END);
            texts.addView(title);
            texts.addView(url);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            // A tap on the row opens the tile's page and closes the sheet.
            texts.setOnClickListener(v -> {
                dialog.dismiss();
                activity.openUrl(item.url, null);
            });
            MaterialButton edit = new MaterialButton(activity);
            edit.setText("编辑");
            edit.setOnClickListener(new SettingsActionClickListener(item, activity, dialog, root, 0));
            MaterialButton delete = new MaterialButton(activity);
            delete.setText("删除");
            delete.setOnClickListener(new SettingsActionListener(activity, item, list, summary, empty, add, dialog, root));
            row.addView(edit);
            row.addView(delete);
            list.addView(row);
        }
        add.setOnClickListener(new DialogClickListener3(dialog, activity, root, 0));
    }

    /** Asks before a tile is deleted; DialogClickListener4 kind 1 deletes it and then runs rerender. */
    public final void confirmDeleteShortcut(QuickAccessItem item, Function0 rerender) {
        new AlertDialog.Builder(this)
                .setTitle("删除这个快捷方式？")
                .setMessage(item.title + "\n" + item.url)
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogClickListener4(this, rerender, item, 1))
                .show();
    }

    /** The tile menu's "删除" (already chosen there): deletes at once, as kind 1's positive button does. */
    public final void removeQuickAccessItem(QuickAccessItem item, Function0 after) {
        new DialogClickListener4(this, after, item, 1).onClick(null, DialogInterface.BUTTON_POSITIVE);
    }

    /** Replaces the tile list and saves it (MainActionCoroutine's quick-access case redraws the home tiles). */
    public final void setTabs(List<QuickAccessItem> items) {
        quickAccessItems = items;
        CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(this), null, new MainActionCoroutine(this, null, 20), 3);
    }
