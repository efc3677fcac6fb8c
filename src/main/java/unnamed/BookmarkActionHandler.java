/*
 * Handles a request from the bookmark or history list by finding the entry with the requested id
 * and showing an action dialog for it. The bookmark list, the history list and the open action are
 * held in shared Ref.ObjectRef boxes, so each call reads whatever list the box holds at that
 * moment. A tap in the dialog goes to LinkMenuClickListener. It receives the bottom sheet, the
 * activity, the found entry, the matching list box and the open-action box, plus a mode number: 1
 * for bookmarks and 2 for history.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import com.kh.browser.MainActivity;

public final class BookmarkActionHandler implements Function1 {

    /**
     * Box whose element is iterated as BookmarkEntity items; it is read again on every call, so a
     * list swapped into the box later is still searched.
     */
    public final Ref.ObjectRef bookmarks;
    public final MainActivity activity;
    public final Ref.ObjectRef history;
    public final BottomSheetDialog actions;
    /**
     * Box handed on to the menu listener; this class never reads its element.
     */
    public final Ref.ObjectRef callback;

    public BookmarkActionHandler(Ref.ObjectRef bookmarkStore, MainActivity mainActivity,
                                  Ref.ObjectRef historyStore, BottomSheetDialog bookmarkActions,
                                  Ref.ObjectRef openAction) {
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
        switch (type.ordinal()) {
            case 0: {
                Ref.ObjectRef bookmarkStore = this.bookmarks;
                Iterable bookmarkList = (Iterable) bookmarkStore.element;
                Object matchedBookmark = null;

                // Linear scan that stops at the first id match, so if two entries share an id the
                // earlier one wins.
                for (Object item : bookmarkList) {
                    BookmarkEntity bookmark = (BookmarkEntity) item;
                    if (Objects2.areEqual(bookmark.id, id)) {
                        matchedBookmark = item;
                        break;
                    }
                }
                BookmarkEntity entity = (BookmarkEntity) matchedBookmark;
                // The id may no longer be in the list, for example after the entry was deleted;
                // then no dialog is shown and Unit is returned.
                if (entity == null) {
                    return Unit.INSTANCE;
                }

                MainActivity act = this.activity;
                Ref.ObjectRef table = this.bookmarks;
                Ref.ObjectRef listStore = this.callback;
                // The local names are swapped against the fields: "callback" holds the bottom
                // sheet and "listStore" holds the callback box, and they are passed to the
                // listener in that order.
                BottomSheetDialog callback = this.actions;
                AlertDialog.Builder builder = new AlertDialog.Builder(act);
                // A blank title falls back to the URL. For example, a bookmark titled "   " is
                // shown under its URL.
                String dialogTitle = StringUtils.isBlank(entity.title) ? entity.url : entity.title;
                builder.setTitle(dialogTitle);
                builder.setItems(new String[]{"打开", "修改名称", "删除书签"}, new LinkMenuClickListener(callback, act, entity, table, listStore, 1));
                builder.show();
                return Unit.INSTANCE;
            }
            case 1: {
                Ref.ObjectRef historyStore = this.history;
                Iterable accountList = (Iterable) historyStore.element;
                Object matchedAccount = null;

                for (Object item : accountList) {
                    HistoryEntity account = (HistoryEntity) item;
                    if (Objects2.areEqual(account.id, id)) {
                        matchedAccount = item;
                        break;
                    }
                }
                HistoryEntity account = (HistoryEntity) matchedAccount;
                if (account == null) {
                    return Unit.INSTANCE;
                }

                MainActivity act = this.activity;
                Ref.ObjectRef table = this.history;
                Ref.ObjectRef listStore = this.callback;
                BottomSheetDialog callback = this.actions;
                AlertDialog.Builder builder = new AlertDialog.Builder(act);
                String dialogTitle = StringUtils.isBlank(account.title) ? account.url : account.title;
                builder.setTitle(dialogTitle);
                // History entries get a two-item menu with mode 2. Bookmarks get three items with
                // mode 1.
                builder.setItems(new String[]{"打开", "删除此记录"}, new LinkMenuClickListener(callback, act, account, table, listStore, 2));
                builder.show();
                return Unit.INSTANCE;
            }
            default:
                // Any ordinal other than 0 or 1 goes to Unreachable.raise.
                Unreachable.raise();
                return null;
        }
    }
}
