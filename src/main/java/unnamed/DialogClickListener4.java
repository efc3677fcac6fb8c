/*
 * Handles a click in one of several dialogs, choosing its behaviour from the kind passed at
 * construction: 0 saves which link-menu entries are visible, 1 deletes a quick-access item, 2 runs
 * the chosen action on a download, 3 submits text typed in a field, 4 deletes a conversation, and
 * any other value runs the chosen action on a saved password. The data and extra fields carry what
 * each branch needs and are cast on every click, so the creator must pair each kind with objects
 * of the matching types or onClick fails with a ClassCastException. Every branch works through the
 * given MainActivity, using its preferences, stores, dialogs and toasts.
 */
package unnamed;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.CompletableDeferred;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.EditText;

import com.kh.browser.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CancellationException;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleCoroutineScope;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.IntRange;

public final class DialogClickListener4 implements DialogInterface.OnClickListener {
    /**
     * Selects the branch of onClick; any value other than 0 through 4 falls to the saved-password
     * branch.
     */
    public final int kind;
    public final MainActivity activity;
    /**
     * The runtime types of data and extra depend on kind; the casts at the head of each branch in
     * onClick show what each one expects.
     */
    public final Object data;
    public final Object extra;

    public DialogClickListener4(MainActivity activity, Object data, Object extra, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.data = data;
        this.extra = extra;
    }

    /**
     * Same result as the first constructor, with the list given first and stored as data.
     */
    public DialogClickListener4(List list, MainActivity activity, Object extra, int kind) {
        this.kind = kind;
        this.data = list;
        this.activity = activity;
        this.extra = extra;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        int kind = this.kind;
        Object extra = this.extra;
        Object data = this.data;
        MainActivity activity = this.activity;
        Object unit = Unit.INSTANCE;
        switch (kind) {
            case 0:
                // Here data is the list of items shown in a multi-choice dialog and extra is its
                // parallel checked array; the array must be at least as long as the list.
                List<LinkOption> visibleMenuItems = (List) data;
                boolean[] checked = (boolean[]) extra;
                // Covers indices 0 to size-1, so an empty list gives an empty range and an empty
                // set is saved. For three items checked {true, false, true}, indices 0 and 2 are
                // kept.
                Iterable iterableLike = new IntRange(0, visibleMenuItems.size() - 1);
                ArrayList arrayList = new ArrayList();
                Iterator it = iterableLike.iterator();
                while (it.hasNext()) {
                    Object elem = it.next();
                    if (checked[((Number) elem).intValue()]) {
                        arrayList.add(elem);
                    }
                }
                // LinkedHashSet keeps list order and collapses items that share a key, so the
                // saved set holds one entry per key. apply() then writes the preference
                // asynchronously.
                LinkedHashSet<String> linkedHashSet = new LinkedHashSet<>();
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    linkedHashSet.add(visibleMenuItems.get(((Number) it2.next()).intValue()).key);
                }
                ((SharedPreferences) activity.linkMenuPrefs.getValue()).edit().putStringSet("visible_items", linkedHashSet).apply();
                activity.showToast("链接菜单已更新");
                return;
            case 1:
                Function0 action = (Function0) data;
                QuickAccessItem item = (QuickAccessItem) extra;
                // Keeps every item whose id differs, so all entries sharing the clicked id go at
                // once; the filtered copy replaces the list through setTabs.
                Iterable<QuickAccessItem> iterable = activity.quickAccessItems;
                ArrayList arrayList2 = new ArrayList();
                for (Object element : iterable) {
                    if (!((QuickAccessItem) element).id.equals(item.id)) {
                        arrayList2.add(element);
                    }
                }
                activity.setTabs(arrayList2);
                // The optional callback runs only after setTabs has been given the filtered list.
                if (action != null) {
                    action.invoke();
                }
                activity.showToast("快捷访问已删除");
                return;
            case 2:
                List actions = (List) data;
                DownloadEntity downloadItem = (DownloadEntity) extra;
                String url = downloadItem.url;
                String name = downloadItem.fileName;
                // which indexes the label list the dialog displayed, so that list must match the
                // dialog's items in order; a label with no case falls to default and does nothing.
                switch ((String) actions.get(which)) {
                    case "打开":
                        activity.openDownloadedFile(downloadItem);
                        return;
                    case "分享":
                        // The share URI is looked up by file name first, then by a numeric id
                        // taken from the address, and last by parsing the address itself.
                        Uri resolveDownloadUri = activity.getDataStore().findUriByName(name);
                        if (resolveDownloadUri == null) {
                            Number localDownloadId = StringPrefixUtils.startsWith(url, "kh-download://", false) ? StringPrefixUtils.toLongOrNull(StringUtils.removePrefix(url, "kh-download://")) : StringPrefixUtils.startsWith(url, "download-manager://", false) ? StringPrefixUtils.toLongOrNull(StringUtils.removePrefix(url, "download-manager://")) : null;
                            Uri uri = null;
                            if (localDownloadId != null) {
                                uri = activity.getDataStore().findUriById(localDownloadId.longValue());
                            }
                            // Fall back to treating the stored address itself as a URI
                            if (uri == null) {
                                Object parsed;
                                try {
                                    parsed = Uri.parse(url);
                                } catch (Throwable th) {
                                    parsed = new Result.Failure(th);
                                }
                                // A parse exception becomes null, which leads to the file-missing
                                // toast below.
                                uri = (Uri) (parsed instanceof Result.Failure ? null : parsed);
                            }
                            resolveDownloadUri = uri;
                        }
                        if (resolveDownloadUri == null) {
                            activity.showToast("文件不存在，无法分享");
                            return;
                        }
                        // shareResult starts as Unit and becomes a Failure only if building or
                        // starting the intent throws; that case shows a toast instead of
                        // propagating.
                        Object shareResult = unit;
                        try {
                            // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION; attaching the same URI as
                            // ClipData lets that read grant reach the app picked in the chooser.
                            Intent intent = new Intent("android.intent.action.SEND").setType(downloadItem.mimeType)
                                    .putExtra("android.intent.extra.STREAM", resolveDownloadUri).addFlags(1);
                            intent.setClipData(ClipData.newUri(activity.getContentResolver(), name, resolveDownloadUri));
                            activity.startActivity(Intent.createChooser(intent, "分享 " + name));
                        } catch (Throwable th) {
                            shareResult = new Result.Failure(th);
                        }
                        if (shareResult instanceof Result.Failure) {
                            activity.showToast("没有应用可以分享这个文件");
                        }
                        return;
                    case "取消下载":
                        activity.confirmCancelDownload(downloadItem);
                        return;
                    case "删除文件和记录":
                        // Deleting the file needs a second confirmation: only the positive button
                        // acts, through a DownloadDialogClickListener given the item and kind 1,
                        // while the negative button just closes.
                        AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(activity);
                        confirmBuilder.setTitle("删除下载文件？");
                        confirmBuilder.setMessage(StringConcat.of("将从手机中删除“", name, "”，此操作无法撤销。"));
                        confirmBuilder.setNegativeButton("保留", null);
                        confirmBuilder.setPositiveButton("删除", new DownloadDialogClickListener(activity, downloadItem, 1));
                        confirmBuilder.show();
                        return;
                    case "仅移除记录":
                    case "删除记录":
                        // Record removal runs as a DownloadActionCoroutine on the io dispatcher in
                        // the activity's lifecycle scope; the toast appears right away, before
                        // that work finishes.
                        LifecycleCoroutineScope scope = LifecycleScopes.lifecycleScope(activity);
                        CoroutineLauncher.launch(scope, CoroutineDispatchers.io, new DownloadActionCoroutine(activity, downloadItem, null, 1), 2);
                        activity.showToast("下载记录已移除，手机中的文件仍然保留");
                        return;
                    case "继续下载":
                    case "重新下载":
                        // Resuming and restarting share one path: the item goes back through the
                        // activity's download request handler.
                        activity.onDownloadRequested(downloadItem);
                        return;
                    default:
                        return;
                }
            case 3:
                TabSessionManager stateStore = activity.stateStore();
                // The text is read at click time and launched, together with the string in data,
                // as a BrowserTaskLambda in the store's view-model scope.
                String input = ((EditText) extra).getText().toString();
                CoroutineLauncher.launch(LifecycleScopes.viewModelScope(stateStore), null, new BrowserTaskLambda(stateStore, input, (String) data, null), 3);
                return;
            case 4:
                String conversationId = (String) data;
                Dialog ownerDialog = (Dialog) extra;
                TabSessionManager stateStore2 = activity.stateStore();
                // The id is dropped from both the active and background collections before its
                // pending work is settled.
                stateStore2.activeIds.remove(conversationId);
                stateStore2.backgroundIds.remove(conversationId);
                // Completing the removed deferred with Unit resumes anything awaiting the close;
                // an id with no pending close is skipped.
                CompletableDeferred closingJob = (CompletableDeferred) stateStore2.closingJobs.remove(conversationId);
                if (closingJob != null) {
                    closingJob.complete(unit);
                }
                Job session = (Job) stateStore2.sessions.remove(conversationId);
                if (session != null) {
                    // The session is taken out of the map and cancelled, and that same, possibly
                    // null, job is then handed to the launched task along with the id; the dialog
                    // is dismissed only after the task has been launched.
                    session.cancel(new CancellationException("conversation deleted"));
                }
                CoroutineLauncher.launch(LifecycleScopes.viewModelScope(stateStore2), null, new BrowserTaskLambda(session, stateStore2, conversationId, null, 0), 3);
                ownerDialog.dismiss();
                return;
            default:
                List options = (List) data;
                SavedCredential credential = (SavedCredential) extra;
                String username = credential.username;
                // Branching first on the label's hash and then confirming with equals means a
                // label whose hash matches but text differs does nothing, as does any unrecognised
                // label.
                String option = (String) options.get(which);
                int hashCode = option.hashCode();
                if (hashCode != -1582859692) {
                    if (hashCode != 690244) {
                        if (hashCode == 1045307 && option.equals("编辑")) {
                            // Opens the credential editor prefilled; the origin fills both of its
                            // first two arguments and the credential object goes last.
                            activity.showCredentialsDialog(credential.origin, credential.origin, username, credential.password, credential);
                        }
                    } else if (option.equals("删除")) {
                        AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(activity);
                        deleteBuilder.setTitle("删除这个密码？");
                        // A blank username is shown as a placeholder label, so the message reads
                        // label · origin.
                        String label = StringUtils.isBlank(username) ? "未命名账号" : username;
                        String siteOrigin = credential.origin;
                        deleteBuilder.setMessage(label + " · " + siteOrigin);
                        deleteBuilder.setNegativeButton("取消", null);
                        // Only the positive button deletes, through a DialogActionListener given
                        // the credential and kind 4.
                        deleteBuilder.setPositiveButton("删除", new DialogActionListener(activity, credential, 4));
                        deleteBuilder.show();
                    }
                } else if (option.equals("填充到当前网页")) {
                    WebTab currentTab = activity.getCurrentTab();
                    // With no current tab the fill option silently does nothing.
                    if (currentTab != null) {
                        activity.injectLoginForm(currentTab, credential);
                    }
                }
                return;
        }
    }
}
