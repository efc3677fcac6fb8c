/*
 * Holds three two-argument callbacks chosen by caseId, each reading its own captured object. Case
 * 0 binds one download entry to a list row view: icon description, name, source host and creation
 * time, a status line and color by state, a progress bar, and two buttons wired to
 * DownloadActionListener. Case 1 launches UpdatePackageVerifier in the activity's lifecycle scope
 * on the IO dispatcher, passing the byte count and snapshot. The default case finds the next
 * occurrence of any captured char in a CharSequence from a start index and reports it as an
 * (index, 1) pair or null.
 */
package unnamed;

import kotlinx.coroutines.Dispatchers;
import android.net.Uri;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.kh.browser.MainActivity;
import com.kh.browser.R;

import java.text.DateFormat;
import java.util.Date;

import androidx.lifecycle.LifecycleCoroutineScope;
import kotlin.Pair;
import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineDispatcher;

public final class DownloadItemLambda implements Function2<Object, Object, Object>
{
    /**
     * Also fixes what captured must be: a MainActivity for cases 0 and 1, a char[] otherwise; a
     * mismatch throws ClassCastException.
     */
    public final int caseId;
    public final Object captured;

    public DownloadItemLambda(int i, Object obj)
    {
        this.caseId = i;
        this.captured = obj;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2)
    {
        switch (caseId)
        {
            case 0:
            {
                MainActivity mainActivity = ((MainActivity) captured);
                View view = (View) arg1;
                DownloadEntry item = (DownloadEntry) arg2;
                PathInterpolator pathInterpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                // Calling getClass on a null argument throws NullPointerException before any view
                // is touched.
                view.getClass();
                item.getClass();
                DownloadEntity record = item.record;
                String name = record.fileName;
                DownloadSnapshot snapshot = item.snapshot;
                mainActivity.getClass();

                ((ImageView) view.findViewById(R.id.download_item_icon)).setContentDescription("文件类型：" + (StringUtils.isBlank(record.mimeType) ? "未知" : record.mimeType));
                ((TextView) view.findViewById(R.id.download_item_name)).setText(name);
                // A blank MIME type gets a fallback label in the icon's content description
                // instead of an empty one.
                Object host;
                // Uri.parse failures are caught as a Result.Failure, which becomes null and then
                // an empty string; a blank host shows a fallback label, e.g. for a url with no
                // host part.
                try {
                    host = Uri.parse(record.url).getHost();
                } catch (Throwable th) {
                    host = new Result.Failure(th);
                }
                String host2 = (String) (host instanceof Result.Failure ? null : host);
                if (host2 == null) {
                    host2 = "";
                }
                String metaLabel = StringUtils.isBlank(host2) ? "网页下载" : host2;
                // 3 is DateFormat.SHORT for both date and time, in the default locale; createdAt
                // is read as epoch milliseconds.
                String timeText = DateFormat.getDateTimeInstance(3, 3).format(new Date(record.createdAt));

                ((TextView) view.findViewById(R.id.download_item_meta)).setText(mainActivity.getString(R.string.download_source_time_format, metaLabel, timeText));
                TextView statusView = (TextView) view.findViewById(R.id.download_item_status);

                long downloadedBytes = snapshot.downloadedBytes;
                DownloadState state = snapshot.state;
                long totalBytes = snapshot.totalBytes;
                String reason = snapshot.reason;

                String text;
                // Switches on the enum ordinal, so reordering the DownloadState constants changes
                // which text each state gets.
                switch (state.ordinal()) {
                    case 0:
                        text = "等待下载";
                        break;
                    // Adds the percent only when known and the sizes only when bytes were
                    // received; e.g. 25 percent with 512 of 2048 bytes appends " · 25%", then the
                    // formatted 512 and " / " with the formatted 2048.
                    case 1: {
                        StringBuilder append = new StringBuilder("正在下载");
                        Integer percent = snapshot.getProgressPercent();
                        if (percent != null) {
                            append.append(" · " + percent.intValue() + "%");
                        }
                        if (downloadedBytes > 0L) {
                            append.append(" · ".concat(DownloadUtils.formatSize(downloadedBytes)));
                            if (totalBytes > 0L) {
                                append.append(" / ".concat(DownloadUtils.formatSize(totalBytes)));
                            }
                        }
                        text = append.toString();
                        break;
                    }
                    case 2: {
                        String o = reason != null ? " · ".concat(reason) : null;
                        text = "已暂停".concat(o != null ? o : "");
                        break;
                    }
                    case 3: {
                        // Prefers the total size, falls back to downloaded bytes, and omits the
                        // size when both are zero or below.
                        Long value = totalBytes > 0L ? Long.valueOf(totalBytes)
                                : downloadedBytes > 0L ? Long.valueOf(downloadedBytes) : null;
                        String a3 = value != null ? " · ".concat(DownloadUtils.formatSize(value.longValue())) : null;
                        text = "已完成".concat(a3 != null ? a3 : "");
                        break;
                    }
                    case 4: {
                        String a2 = reason != null ? " · ".concat(reason) : null;
                        text = "下载失败".concat(a2 != null ? a2 : "");
                        break;
                    }
                    case 5:
                        text = "已取消";
                        break;
                    case 6:
                        text = "文件不存在或记录已失效";
                        break;
                    default:
                        // An ordinal outside 0..6 goes to the unreachable handler and returns
                        // null, leaving the rest of the row unbound.
                        ErrorLogger.unreachable();
                        return null;
                }
                statusView.setText(text);

                int attrRes;
                // Ordinal 3 gets the accent color, 4 and 6 the danger color, every other ordinal
                // the secondary text color.
                switch (state.ordinal()) {
                    case 3:
                        attrRes = R.attr.khAccent;
                        break;
                    case 4:
                    case 6:
                        attrRes = R.attr.khDanger;
                        break;
                    default:
                        attrRes = R.attr.khTextSecondary;
                        break;
                }
                statusView.setTextColor(mainActivity.resolveThemeColor(attrRes));
                LinearProgressIndicator bar = (LinearProgressIndicator) view.findViewById(R.id.download_item_progress);
                bar.getClass();
                DownloadState[] hiddenStates = {DownloadState.FAILED, DownloadState.MISSING, DownloadState.CANCELLED};
                // 0 is View.VISIBLE and 8 is View.GONE: the bar is gone for FAILED, MISSING and
                // CANCELLED and shown for all other states.
                bar.setVisibility(!CollectionUtils3.asList(hiddenStates).contains(state) ? 0 : 8);
                // Indeterminate while QUEUED, or while RUNNING with no known percent.
                bar.setIndeterminate(LifecycleScopes.singletonList(DownloadState.QUEUED).contains(state) || (state == DownloadState.RUNNING && snapshot.getProgressPercent() == null));
                if (!bar.isIndeterminate()) {
                    int percent;
                    // COMPLETE forces 100 whatever the snapshot holds; otherwise a null percent
                    // shows as 0, and true animates the change.
                    if (state == DownloadState.COMPLETE) {
                        percent = 100;
                    } else {
                        Integer progress = snapshot.getProgressPercent();
                        percent = progress != null ? progress.intValue() : 0;
                    }

                    bar.setProgressCompat(percent, true);
                }
                MaterialButton primary = (MaterialButton) view.findViewById(R.id.download_item_primary);
                // Ordinals 2 and 3 get their own labels, 4 to 6 share one, and any other ordinal
                // gets the default label.
                switch (state.ordinal()) {
                    case 2:
                        primary.setText("继续");
                        break;
                    case 3:
                        primary.setText("打开");
                        break;
                    case 4:
                    case 5:
                    case 6:
                        primary.setText("重试");
                        break;
                    default:
                        primary.setText("取消");
                        break;
                }
                // The content description joins the button label and file name, so each row's
                // button reads differently to accessibility services.
                primary.setContentDescription(((Object) (primary.getText())) + " " + name);
                // The two DownloadActionListener constructors take the same snapshot, activity and
                // record in different orders, one for the primary button and one for the more
                // button.
                primary.setOnClickListener(new DownloadActionListener(snapshot, mainActivity, record));
                MaterialButton more = (view.findViewById(R.id.download_item_more));
                more.setContentDescription("更多下载操作 " + name);
                more.setOnClickListener(new DownloadActionListener(mainActivity, record, snapshot));
                return Unit.INSTANCE;
            }

            case 1:
            {
                MainActivity activity = ((MainActivity) captured);
                long receivedBytes = ((Long) arg1).longValue();
                DownloadSnapshot snapshot = (DownloadSnapshot) arg2;
                PathInterpolator pathInterpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                snapshot.getClass();

                // Launching in the lifecycle scope cancels the work when the activity is
                // destroyed; the work itself runs on the IO dispatcher.
                LifecycleCoroutineScope lifecycle = LifecycleScopes.lifecycleScope(activity);
                CoroutineDispatcher dispatcher = Dispatchers.getDefault();
                CoroutineUtils.launch(lifecycle, Dispatchers.getIO(), new UpdatePackageVerifier(activity, receivedBytes, snapshot, null, 2), 2);
                return Unit.INSTANCE;
            }

            default:
            {
                char[] chars = ((char[]) captured);
                CharSequence source = (CharSequence) arg1;
                int startIndex = ((Integer) arg2).intValue();
                source.getClass();
                // Searches from startIndex onward, with false passed through as is.
                int index = StringUtils.indexOfAny(source, chars, startIndex, false);
                Pair match;
                // A negative index means no match and gives null; e.g. chars {','} in "a,b" from 0
                // gives (1, 1).
                if (index < 0) {
                    match = null;
                } else {
                    match = new Pair(Integer.valueOf(index), Integer.valueOf(1));
                }
                return match;
            }
        }
    }
}
