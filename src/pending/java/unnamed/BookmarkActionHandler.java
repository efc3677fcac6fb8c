package unnamed;

import com.kh.browser.MainActivity;

/**
 * Opens the long-press menu for a bookmark or history entry identified by the request id.
 */
public final class BookmarkActionHandler implements ActionInvoker {

    public final DataFilterState bookmarks;
    public final MainActivity activity;
    public final DataFilterState history;
    public final AccountCallback actions;
    public final DataFilterState callback;

    public BookmarkActionHandler(DataFilterState bookmarkStore, MainActivity mainActivity,
                                  DataFilterState historyStore, AccountCallback bookmarkActions,
                                  DataFilterState openAction) {
        this.bookmarks = bookmarkStore;
        this.activity = mainActivity;
        this.history = historyStore;
        this.actions = bookmarkActions;
        this.callback = openAction;
    }

    @Override
    public final Object invoke(Object request) {
        ActionRequest2 req = (ActionRequest2) request;
        ActionType2 type = req.type;
        String id = req.id;
        // Ordinal 0 looks the id up in the bookmark list, and ordinal 1 in the history list. Any
        // other type is unreachable.
        switch (type.ordinal()) {
            case 0: {
                DataFilterState bookmarkStore = this.bookmarks;
                Iterable bookmarkList = (Iterable) bookmarkStore.value;
                Object matchedBookmark = null;

                // The first entry with a matching id wins.
                for (Object item : bookmarkList) {
                    BookmarkEntity bookmark = (BookmarkEntity) item;
                    if (Objects2.areEqual(bookmark.id, id)) {
                        matchedBookmark = item;
                        break;
                    }
                }
                BookmarkEntity entity = (BookmarkEntity) matchedBookmark;
                // An id that is no longer in the list is ignored, and no dialog is shown.
                if (entity == null) {
                    return UnitValue.INSTANCE;
                }

                MainActivity act = this.activity;
                DataFilterState table = this.bookmarks;
                DataFilterState listStore = this.callback;
                AccountCallback callback = this.actions;
                AlertDialogBuilder builder = new AlertDialogBuilder(act);
                // A blank title falls back to the entry URL for the dialog title.
                String dialogTitle = StringUtils.isBlank(entity.title) ? entity.url : entity.title;
                ((AlertParams) builder.mAlert).title = dialogTitle;
                // Three items with listener mode 1. The listener maps the clicked index to these
                // items in this order.
                builder.setItems(new String[]{"打开", "修改名称", "删除书签"}, new LinkMenuClickListener(callback, act, entity, table, listStore, 1));
                builder.show();
                return UnitValue.INSTANCE;
            }
            case 1: {
                DataFilterState historyStore = this.history;
                Iterable accountList = (Iterable) historyStore.value;
                Object matchedAccount = null;

                for (Object item : accountList) {
                    Account account = (Account) item;
                    if (Objects2.areEqual(account.id, id)) {
                        matchedAccount = item;
                        break;
                    }
                }
                Account account = (Account) matchedAccount;
                // A history id that is no longer present is ignored, like a missing bookmark.
                if (account == null) {
                    return UnitValue.INSTANCE;
                }

                MainActivity act = this.activity;
                DataFilterState table = this.history;
                DataFilterState listStore = this.callback;
                AccountCallback callback = this.actions;
                AlertDialogBuilder builder = new AlertDialogBuilder(act);
                String dialogTitle = StringUtils.isBlank(account.title) ? account.url : account.title;
                ((AlertParams) builder.mAlert).title = dialogTitle;
                // Two items with listener mode 2, in index order for the listener.
                builder.setItems(new String[]{"打开", "删除此记录"}, new LinkMenuClickListener(callback, act, account, table, listStore, 2));
                builder.show();
                return UnitValue.INSTANCE;
            }
            default:
                Unreachable.raise();
                return null;
        }
    }
}
