/*
 * Sends two kinds of events back into MainActivity, choosing behaviour by the caseId fixed at
 * construction. As a long-click listener it calls rotateActiveTab with -1 for case 4 and with 1
 * for every other id. As an activity-result callback it handles four kinds of result. Case 0 is a
 * scanner result shown in a dialog, and case 1 is a file-chooser result handed to the pending
 * WebView callback. Case 2 is a chosen Uri paired with pendingBackupJson, and any other id takes a
 * Uri that starts a suspend task. One instance serves both roles, so the same caseId means
 * different things in each method.
 */
package unnamed;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.kh.browser.MainActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;

// Long-click and result callbacks that act on MainActivity state.
public final class ActionCallback implements View.OnLongClickListener, ActivityResultCallback<Object> {
    public final int caseId;
    public final MainActivity activity;

    public ActionCallback(MainActivity activity, int caseId) {
        this.caseId = caseId;
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        MainActivity activity = this.activity;
        // Both branches consume the long click by returning true, so the view does not also treat
        // it as an ordinary click.
        switch (this.caseId) {
            case 4: {
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                view.getClass();
                activity.rotateActiveTab(-1);
                return true;
            }
            default: {
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                view.getClass();
                activity.rotateActiveTab(1);
                return true;
            }
        }
    }

    @Override
    public void onActivityResult(Object result) {
        MainActivity activity = this.activity;
        switch (this.caseId) {
            case 0: {
                ActivityResult state = (ActivityResult) result;
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                state.getClass();
                // -1 is Activity.RESULT_OK; a cancelled or failed scan shows no dialog at all.
                if (state.getResultCode() == -1) {
                    Intent data = state.getData();
                    String rawResult;
                    if (data == null) {
                        rawResult = null;
                    } else {
                        rawResult = data.getStringExtra("scanner_result_text");
                    }
                    // A missing intent or a missing extra both become the empty string, so the
                    // single blank check below covers null as well as whitespace-only text.
                    if (rawResult == null) {
                        rawResult = "";
                    }
                    if (!StringUtils.isBlank(rawResult)) {
                        // The parsed result is tested as a web URL first, then as an external
                        // action, then as a plain scan result; any other type reaches
                        // throwDefault.
                        ParsedScan parsed = ScanResultParser.parse(rawResult);
                        if (!(parsed instanceof WebUrl)) {
                            if (!(parsed instanceof ExternalAction)) {
                                if (parsed instanceof ScanResult) {
                                    // The three buttons share one listener class and differ only
                                    // in the index 0, 1 or 2 passed to it, one index per button.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                    builder.setTitle("\u626b\u63cf\u7ed3\u679c");
                                    ScanResult scan = (ScanResult) parsed;
                                    builder.setMessage(scan.getRaw());
                                    builder.setPositiveButton("\u590d\u5236", new ScanResultClickListener(activity, scan, 0));
                                    builder.setNeutralButton("\u5206\u4eab", new ScanResultClickListener(activity, scan, 1));
                                    builder.setNegativeButton("\u641c\u7d22", new ScanResultClickListener(activity, scan, 2));
                                    builder.show();
                                } else {
                                    ThrowHelper.throwDefault();
                                }
                            } else {
                                // The neutral button has a null listener, so pressing it only
                                // closes the dialog.
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setTitle("\u8bc6\u522b\u5230\u5916\u90e8\u64cd\u4f5c");
                                ExternalAction action = (ExternalAction) parsed;
                                builder.setMessage(action.getText());
                                builder.setPositiveButton("\u590d\u5236", new CopyResultClickListener(activity, action, 0));
                                builder.setNeutralButton("\u53d6\u6d88", null);
                                builder.setNegativeButton("\u7ee7\u7eed", new CopyResultClickListener(activity, action, 1));
                                builder.show();
                            }
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle("\u8bc6\u522b\u5230\u7f51\u9875");
                            WebUrl browseUrl = (WebUrl) parsed;
                            String url = browseUrl.getHost();
                            String raw = browseUrl.getRaw();
                            // Host on top, a blank line, then the raw text; e.g. host "h" and raw
                            // "r" give the message "h\n\nr".
                            builder.setMessage(new StringBuilder(url).append("\n\n").append(raw).toString());
                            builder.setPositiveButton("\u590d\u5236", new DialogActionListener2(activity, browseUrl, 0));
                            builder.setNeutralButton("\u65b0\u6807\u7b7e\u6253\u5f00", new DialogActionListener2(activity, browseUrl, 1));
                            builder.setNegativeButton("\u5f53\u524d\u6807\u7b7e\u6253\u5f00", new DialogActionListener2(activity, browseUrl, 2));
                            builder.show();
                        }
                    }
                }
                break;
            }
            case 1: {
                ActivityResult state = (ActivityResult) result;
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                state.getClass();
                // Taking and clearing the pending callback before answering means a repeated
                // result finds null and is dropped, so each callback is answered at most once.
                ValueCallback<Uri[]> callback = activity.fileChooserCallback;
                if (callback != null) {
                    activity.fileChooserCallback = null;
                    int resultCode = state.getResultCode();
                    if (resultCode != -1) {
                        callback.onReceiveValue(null);
                    } else {
                        Uri[] parseResult = WebChromeClient.FileChooserParams.parseResult(resultCode, state.getData());
                        if (parseResult != null) {
                            // Only content URIs that do not come from the app's own file provider
                            ArrayList<Uri> publicResults = new ArrayList<>();
                            for (Uri uri : parseResult) {
                                if (ObjectUtils.areEqual(uri.getScheme(), "content") && !ObjectUtils.areEqual(uri.getAuthority(), activity.getPackageName() + ".files")) {
                                    publicResults.add(uri);
                                }
                            }
                            // Copying through a LinkedHashSet drops repeated URIs but keeps
                            // first-seen order, e.g. [a, b, a] becomes [a, b].
                            LinkedHashSet<Uri> uniqueResults = new LinkedHashSet<>(publicResults);
                            parseResult = (Uri[]) CollectionUtils.toList(uniqueResults).toArray(new Uri[0]);
                        }
                        // An array left empty by the filter is reported as null, the same answer
                        // as a cancelled chooser, so the page is never given a zero-length
                        // selection.
                        callback.onReceiveValue(parseResult != null && parseResult.length != 0 ? parseResult : null);
                    }
                }
                break;
            }
            case 2: {
                Uri uri = (Uri) result;
                // The pending data is taken and cleared whether or not a destination came back, so
                // a cancelled picker (null Uri) discards it and no later result can reuse it.
                String currentTitle = activity.pendingBackupJson;
                activity.pendingBackupJson = null;
                if (uri != null && currentTitle != null) {
                    MainCoroutineDispatcher mainDispatcher = Dispatchers.getMain();
                    // The Uri and the captured data go to a task launched on Dispatchers.IO inside
                    // the activity's lifecycle scope, keeping the write off the main thread.
                    CoroutineLauncher.launch(LifecycleScopes.getLifecycleScope(activity), Dispatchers.getIO(), new SuspendTask2(activity, uri, currentTitle, null, 1), 2);
                }
                break;
            }
            default: {
                // Every id without its own case expects a Uri; a null Uri does nothing, otherwise
                // the task is launched in the lifecycle scope with no dispatcher given.
                Uri uri = (Uri) result;
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                if (uri != null) {
                    CoroutineLauncher.launch(LifecycleScopes.getLifecycleScope(activity), null, new ActivitySuspendTask(activity, uri, null, 10), 3);
                }
                break;
            }
        }
    }
}
