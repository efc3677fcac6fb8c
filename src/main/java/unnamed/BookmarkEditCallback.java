/*
 * Implements a Function1 whose caseId picks one piece of work to run when invoked. Cases 0 to 7
 * take a SyncManager as target and an entity as payload, and write that entity through one of its
 * insert or upsert adapters on the SQLiteConnection passed to invoke. Case 8 runs a script in a
 * WebView to read the selected text and passes the result, with an AiAction, to
 * AiSelectionCallback. The default case replaces one bookmark in a shared list and re-renders it.
 * Every path returns Unit.INSTANCE.
 */
package unnamed;

import android.view.animation.PathInterpolator;
import android.webkit.WebView;

import androidx.sqlite.SQLiteConnection;

import com.kh.browser.MainActivity;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class BookmarkEditCallback implements Function1 {
    /**
     * caseId also fixes the runtime types expected for target, payload and the invoke argument; a
     * mismatched combination fails with ClassCastException at the first cast.
     */
    public final int caseId;
    public final Object target;
    public final Object payload;
    public BookmarkEditCallback(int caseId, Object target, Object payload) {
        this.caseId = caseId;
        this.target = target;
        this.payload = payload;
    }
    @Override
    public final Object invoke(Object o) {
        // Cases 0, 2, 4, 5, 6 and 7 go through insert adapters, while only 1 (conversation) and 3
        // (saved credential) go through upsert adapters.
        switch (caseId) {
            case 0: {
                SyncManager syncManager = (SyncManager) target;
                HistoryEntity account = (HistoryEntity) payload;
                SQLiteConnection database = (SQLiteConnection) o;
                // getClass() throws NullPointerException when invoke is given a null connection,
                // before the adapter is touched; cases 1 to 7 do the same.
                database.getClass();
                syncManager.getInsertAdapter4().insert(database, account);
                return Unit.INSTANCE;
            }
            case 1: {
                SyncManager syncManager = (SyncManager) target;
                AgentConversation conversation = (AgentConversation) payload;
                SQLiteConnection database = (SQLiteConnection) o;
                database.getClass();
                syncManager.getUpsertAdapter1().upsert(database, conversation);
                return Unit.INSTANCE;
            }
            case 2: {
                SyncManager syncManager = (SyncManager) target;
                BookmarkEntity bookmark = (BookmarkEntity) payload;
                SQLiteConnection database = (SQLiteConnection) o;
                database.getClass();
                syncManager.getInsertAdapter3().insert(database, bookmark);
                return Unit.INSTANCE;
            }
            case 3: {
                SyncManager syncManager = (SyncManager) target;
                SavedCredentialEntity row = (SavedCredentialEntity) payload;
                SQLiteConnection database = (SQLiteConnection) o;
                database.getClass();
                syncManager.getUpsertAdapter0().upsert(database, row);
                return Unit.INSTANCE;
            }
            case 4: {
                SyncManager syncManager = (SyncManager) target;
                DownloadEntity row = (DownloadEntity) payload;
                SQLiteConnection database = (SQLiteConnection) o;
                database.getClass();
                syncManager.getInsertAdapter5().insert(database, row);
                return Unit.INSTANCE;
            }
            case 5: {
                SyncManager syncManager = (SyncManager) target;
                AgentMessageEntity message = (AgentMessageEntity) payload;
                SQLiteConnection database = (SQLiteConnection) o;
                database.getClass();
                syncManager.getInsertAdapter7().insert(database, message);
                return Unit.INSTANCE;
            }
            case 6: {
                SyncManager syncManager = (SyncManager) target;
                AgentTask task = (AgentTask) payload;
                SQLiteConnection database = (SQLiteConnection) o;
                database.getClass();
                syncManager.getInsertAdapter6().insert(database, task);
                return Unit.INSTANCE;
            }
            case 7: {
                SyncManager syncManager = (SyncManager) target;
                AgentRunEntity run = (AgentRunEntity) payload;
                SQLiteConnection database = (SQLiteConnection) o;
                database.getClass();
                syncManager.getInsertAdapter8().insert(database, run);
                return Unit.INSTANCE;
            }
            case 8: {
                MainActivity activity = (MainActivity) target;
                WebView webView = (SelectionWebView) payload;
                AiAction action = (AiAction) o;
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                action.getClass();
                // The script returns an empty string when the focused element is a password input,
                // so that field's text is not read as the selection; otherwise it returns
                // window.getSelection() as a string, or empty if that function is absent.
                webView.evaluateJavascript("\n            (function() {\n              var active = document.activeElement;\n              var type = active && active.tagName === 'INPUT' ? String(active.type || '').toLowerCase() : '';\n              if (type === 'password') return '';\n              return String(window.getSelection ? window.getSelection().toString() : '');\n            })();\n        ", new AiSelectionCallback(activity, action, webView, 1));
                return Unit.INSTANCE;
            }
            default: {
                // Both values are Ref holders, so the replacement list and the renderer are shared
                // with whoever created them.
                Ref.ObjectRef state = (Ref.ObjectRef) target;
                Ref.ObjectRef filterState = (Ref.ObjectRef) payload;
                BookmarkEntity bookmark = (BookmarkEntity) o;
                Iterable<BookmarkEntity> items = (Iterable<BookmarkEntity>) state.element;
                ArrayList<BookmarkEntity> changedItems = new ArrayList<>(CollectionUtils4.sizeHint(items));
                // Rebuilds the list in its original order, substituting the new bookmark for each
                // item with an equal id; e.g. ids [1, 2, 3] with an update for 2 give [1, new 2,
                // 3], and with no match the copy holds the same items.
                for (BookmarkEntity item : items) {
                    if (ObjectUtils.areEqual(item.id, bookmark.id)) {
                        item = bookmark;
                    }
                    changedItems.add(item);
                }
                // The holder gets a new list instead of an edited one, so anyone still holding the
                // old list keeps its old contents.
                state.element = changedItems;
                Object render = filterState.element;
                // An unset renderer raises the uninitialized-property error instead of silently
                // skipping the render.
                if (render == null) {
                    ObjectUtils.throwUninitializedProperty("render");
                    throw null;
                }
                ((ListRenderer) render).render();
                return Unit.INSTANCE;
            }
        }
    }
}
