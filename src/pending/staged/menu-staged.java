// Menu members waiting to be appended to /tmp/ma/menu.java (menu helper). buildMenuItems needs MenuActionTask;
// showToolOrderSheet needs HiddenToolAdapter + SettingsActionListener. Installed already: TOOLBAR_ACTIONS, siteSettingsKeys,
// defaultActionKeys, closedTabIds, filterToolbarActions, filterAllowedIds, mergeTabLists, loadUrl, releasedWebViewCount.
import unnamed.MenuActionTask;
import unnamed.PageKind;

    /**
     * Every tool of the browser menu for this tab, in no particular order (the grid and the tool
     * order sheet sort them by defaultActionKeys). bookmarked lights the bookmark tool.
     */
    public final List<MenuAction> buildMenuItems(WebTab tab, boolean bookmarked) {
        Set<PageKind> both = Set.of(PageKind.HOME, PageKind.WEB);
        Set<PageKind> web = Set.of(PageKind.WEB);
        boolean incognito = isIncognitoTab();
        // Reader mode needs a page with a web address.
        kotlin.jvm.functions.Function0 always = () -> true;
        kotlin.jvm.functions.Function0 httpPage = () -> tab != null && tab.url != null && (tab.url.startsWith("http://") || tab.url.startsWith("https://"));
        ArrayList<MenuAction> items = new ArrayList<>();
        items.add(new MenuAction("new_tab", R.drawable.ic_action_new_tab, "新建标签页", false, always, both, true, new MenuActionTask(this, 7)));
        items.add(new MenuAction("bookmark", R.drawable.ic_action_bookmarks, bookmarked ? "已收藏" : "收藏网页", bookmarked, always, web, !incognito, new MenuActionTask(this, 15)));
        items.add(new MenuAction("bookmarks", R.drawable.ic_action_bookmarks, "书签", false, always, both, true, new MenuActionTask(this, 16)));
        items.add(new MenuAction("history", R.drawable.ic_action_history, "历史记录", false, always, both, true, new MenuActionTask(this, 17)));
        items.add(new MenuAction("downloads", R.drawable.ic_action_downloads, "下载", false, always, both, true, new MenuActionTask(this, 18)));
        items.add(new MenuAction("incognito", R.drawable.ic_action_private, incognito ? "退出无痕" : "无痕窗口", incognito, always, both, true, new MenuActionTask(this, 1)));
        items.add(new MenuAction("share", R.drawable.ic_action_share, "分享", false, always, web, true, new MenuActionTask(this, 2)));
        items.add(new MenuAction("copy_link", R.drawable.ic_action_copy, "复制链接", false, always, web, true, new MenuActionTask(this, 3)));
        items.add(new MenuAction("find", R.drawable.ic_action_find, "页内查找", false, always, web, true, new MenuActionTask(this, 13)));
        items.add(new MenuAction("reader", R.drawable.ic_action_reader, "阅读模式", false, httpPage, web, true, new MenuActionTask(this, 12)));
        items.add(new MenuAction("desktop", R.drawable.ic_action_mobile, desktopMode ? "手机版网站" : "电脑版网站", desktopMode, always, web, true, new MenuActionTask(this, 14)));
        items.add(new MenuAction("save_page", R.drawable.ic_action_save, "保存网页", false, always, web, true, new MenuActionTask(this, 4)));
        items.add(new MenuAction("passwords", R.drawable.ic_security_lock, "密码", false, httpPage, web, !incognito, new MenuActionTask(this, 5)));
        items.add(new MenuAction("site_settings", R.drawable.ic_action_site, "网站设置", false, always, web, true, new MenuActionTask(this, 9)));
        items.add(new MenuAction("privacy", R.drawable.ic_action_shield, "隐私报告", false, always, web, true, new MenuActionTask(this, 11)));
        items.add(new MenuAction("scan", R.drawable.ic_action_scan, "扫一扫", false, always, both, true, new MenuActionTask(this, 0)));
        items.add(new MenuAction("ai_tasks", R.drawable.ic_action_ai, "AI 任务", false, always, both, !incognito, new MenuActionTask(this, 19)));
        items.add(new MenuAction("home", R.drawable.ic_nav_home, "主页", false, always, both, true, new MenuActionTask(this, 6)));
        items.add(new MenuAction("close_tab", R.drawable.ic_action_close, "关闭标签页", false, always, both, true, new MenuActionTask(this, 8)));
        items.add(new MenuAction("settings", R.drawable.ic_action_tune, "设置", false, always, both, true, new MenuActionTask(this, 10)));
        return items;
    }


import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import java.util.LinkedHashMap;
import kotlin.jvm.internal.Ref;
import unnamed.HiddenToolAdapter;
import unnamed.SettingsActionListener;
import unnamed.ToolOrderAdapter;
import unnamed.CoroutineLauncher;
import unnamed.LifecycleScopes;

    /**
     * The tool order sheet (menu "工具菜单"): the shown tools in their order, each with hide, drag
     * and move-up/down actions; the hidden tools, tapped to add back; and a reset button. Every
     * change is kept at once through mergeTabLists.
     */
    public final void showToolOrderSheet(List items) {
        LinkedHashMap<String, MenuAction> byKey = new LinkedHashMap<>();
        for (Object item : items) {
            byKey.put(((MenuAction) item).key, (MenuAction) item);
        }
        ArrayList<MenuAction> shown = new ArrayList<>();
        ArrayList<MenuAction> hidden = new ArrayList<>();
        for (String key : filterToolbarActions(defaultActionKeys)) {
            MenuAction item = byKey.get(key);
            if (item != null) {
                (closedTabIds.contains(key) ? hidden : shown).add(item);
            }
        }
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View sheet = getLayoutInflater().inflate(R.layout.sheet_tool_order, null);
        setMinimumSheetHeight(sheet);
        RecyclerView list = sheet.findViewById(R.id.tool_order_list);
        RecyclerView hiddenList = sheet.findViewById(R.id.tool_order_hidden_list);
        TextView hiddenEmpty = sheet.findViewById(R.id.tool_order_hidden_empty);
        // Filled below; the rows' hide buttons and the drag handles read them when used.
        Ref.ObjectRef hiddenAdapter = new Ref.ObjectRef();
        Ref.ObjectRef touchHelper = new Ref.ObjectRef();
        ToolOrderAdapter adapter = new ToolOrderAdapter(this, shown, hidden, hiddenAdapter, hiddenEmpty, hiddenList, touchHelper);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(RecyclerView view, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                return adapter.moveItem(from, to.getAdapterPosition() - from.getAdapterPosition());
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
            }
        });
        helper.attachToRecyclerView(list);
        touchHelper.element = helper;
        hiddenAdapter.element = new HiddenToolAdapter(this, hidden, shown, adapter, hiddenEmpty, hiddenList);
        hiddenList.setLayoutManager(new LinearLayoutManager(this));
        hiddenList.setAdapter((RecyclerView.Adapter) hiddenAdapter.element);
        hiddenEmpty.setVisibility(hidden.isEmpty() ? View.VISIBLE : View.GONE);
        hiddenList.setVisibility(hidden.isEmpty() ? View.GONE : View.VISIBLE);
        sheet.findViewById(R.id.tool_order_reset).setOnClickListener(new SettingsActionListener(shown, hidden, byKey, adapter, hiddenAdapter, hiddenEmpty, hiddenList, this));
        dialog.setContentView(sheet);
        dialog.show();
    }

    // ---- To add inside wireMenu() once MainActivityClickListener is in main (T3 and the toolbar) ----
    //    binding.backButton.setOnClickListener(new MainActivityClickListener(this, 4));
    //    binding.forwardButton.setOnClickListener(new MainActivityClickListener(this, 5));
    //    binding.homeButton.setOnClickListener(new MainActivityClickListener(this, 6));
    //    binding.aiButton.setOnClickListener(new MainActivityClickListener(this, 12));
    //    binding.tabsButton.setOnClickListener(new MainActivityClickListener(this, 7));
    //    binding.menuButton.setOnClickListener(new MainActivityClickListener(this, 8));
    //    binding.errorRetryButton.setOnClickListener(new MainActivityClickListener(this, 10));
    //    binding.errorHomeButton.setOnClickListener(new MainActivityClickListener(this, 11));
    //    binding.infoIcon.setOnClickListener(new MainActivityClickListener(this, 14));
    //    findViewById(R.id.find_previous_button).setOnClickListener(new MainActivityClickListener(this, 1));
    //    findViewById(R.id.find_next_button).setOnClickListener(new MainActivityClickListener(this, 2));
    //    findViewById(R.id.find_close_button).setOnClickListener(new MainActivityClickListener(this, 3));
