    /** Closes tab index; its WebView is destroyed. The last tab closed leaves a new home tab. */
    public final void closeTab(int index) {
        if (index < 0 || index >= tabs.size()) return;
        WebTab tab = tabs.remove(index);
        if (Objects.equals(tab.tabId, pendingUrl)) closeFindInPage(false);
        if (tab.webView != null) {
            if (tab.webView.getParent() instanceof ViewGroup) ((ViewGroup) tab.webView.getParent()).removeView(tab.webView);
            tab.webView.destroy();
            tab.webView = null;
        }
        bitmapCache.remove(tab.tabId);
        if (tabs.isEmpty()) {
            activeIndex = 0;
            addTab("about:blank", null, true, null, null);
        } else {
            if (index < activeIndex || activeIndex >= tabs.size()) activeIndex--;
            selectTab(activeIndex);
        }
        persistTabs();
    }

    /** Closes a tab from the switcher; the snackbar's undo puts it back where it was. */
    public static void closeTabWithUndo(MainActivity activity, View sheet, TextView count, Ref.ObjectRef adapterRef, TabItem item) {
        int index = -1;
        for (int i = 0; i < activity.tabs.size(); i++) {
            if (activity.tabs.get(i).tabId.equals(item.tabId)) index = i;
        }
        if (index < 0) {
            refreshTabList(count, activity, adapterRef);
            return;
        }
        WebTab tab = activity.tabs.get(index);
        boolean wasActive = index == activity.activeIndex;
        Bitmap preview = activity.bitmapCache.get(tab.tabId);
        activity.closeTab(index);
        refreshTabList(count, activity, adapterRef);
        int position = index;
        Snackbar.make(sheet, "已关闭标签页", Snackbar.LENGTH_LONG).setAction("撤销", v -> {
            if (activity.tabs.contains(tab)) return;
            int at = Math.min(position, activity.tabs.size());
            activity.tabs.add(at, tab);
            if (preview != null) activity.bitmapCache.put(tab.tabId, preview);
            if (wasActive) {
                activity.selectTab(at);
            } else if (at <= activity.activeIndex) {
                activity.activeIndex++;
            }
            activity.persistTabs();
            refreshTabList(count, activity, adapterRef);
        }).show();
    }

