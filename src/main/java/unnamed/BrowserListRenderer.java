/*
 * Rebuilds a library screen that lists either bookmarks or browsing history, and filters the
 * entries by a search term matched against title and URL. The tab, the query and both source lists
 * sit in shared Kotlin Ref boxes. Their element values are read at the start of each render call,
 * so whoever holds the boxes can change them and call render again to refresh. Each branch sets
 * the header texts and icons, turns the matches into section headers and rows, and submits them to
 * the adapter. It then shows either the list or the empty placeholder and updates the clear
 * button.
 */
package unnamed;

import android.text.format.DateUtils;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kh.browser.MainActivity;
import com.kh.browser.R;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.internal.Ref;

public final class BrowserListRenderer implements ListRenderer {
    public final TextView emptyMessageView;
    public final TextView emptyTitleView;
    public final View emptyView;
    public final ImageView iconView;
    public final ImageView iconViewSecondary;
    public final RecyclerView recyclerView;
    public final TextView subtitleView;
    public final TextView titleView;

    public final MainActivity activity;
    public final LibraryAdapter adapter;
    public final View clearButton;
    /**
     * These boxes are shared with the creator. Their element values are read fresh on every render
     * and never cached here.
     */
    public final Ref.ObjectRef bookmarks;
    public final Ref.ObjectRef historyItems;
    public final Ref.ObjectRef query; // 搜索词
    public final Ref.ObjectRef tab; // 当前标签：书签/历史

    public BrowserListRenderer(
            Ref.ObjectRef query,
            Ref.ObjectRef tab,
            Ref.ObjectRef bookmarks,
            TextView titleView,
            TextView subtitleView,
            ImageView iconView,
            ImageView iconViewSecondary,
            TextView emptyTitleView,
            TextView emptyMessageView,
            LibraryAdapter adapter,
            RecyclerView recyclerView,
            View emptyView,
            View clearButton,
            Ref.ObjectRef historyItems,
            MainActivity activity) {
        this.query = query;
        this.tab = tab;
        this.bookmarks = bookmarks;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.iconView = iconView;
        this.iconViewSecondary = iconViewSecondary;
        this.emptyTitleView = emptyTitleView;
        this.emptyMessageView = emptyMessageView;
        this.adapter = adapter;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        this.clearButton = clearButton;
        this.historyItems = historyItems;
        this.activity = activity;
    }

    @Override
    public final Object render() {
        // The query is reduced once through StringSearch.trim. That one string drives the
        // filtering, the empty-state texts and, for bookmarks, whether the section header appears.
        final String trim = StringSearch.trim((String) this.query.element).toString();
        // Ordinal 0 renders bookmarks and ordinal 1 renders history. Any other ordinal goes to
        // Unreachable.fail and returns null.
        switch (((DataType) this.tab.element).ordinal()) {  // 根据当前标签显示不同列表
            case 0: {
                final Iterable bookmarkItems = (Iterable) this.bookmarks.element;
                final List filtered = new ArrayList<>();
                for (final Object element : bookmarkItems) {
                    final BookmarkEntity it = (BookmarkEntity) element;
                    // An empty term keeps every bookmark. Otherwise a bookmark stays if either its
                    // title or its URL matches the term.
                    if (StringSearch.isEmpty(trim) || (StringSearch.containsText(it.title, trim, true) || StringSearch.containsText(it.url, trim, true))) {
                        filtered.add(element);
                    }
                }
                this.titleView.setText("我的书签");
                // The count uses the whole bookmark list, not the filtered one. With 10 bookmarks
                // and a term matching 2, the subtitle still reports 10, while the list shows one
                // header and 2 rows.
                this.subtitleView.setText(((List) this.bookmarks.element).size() + " 个收藏 · 点按即可打开");
                this.iconView.setImageResource(R.drawable.ic_action_bookmarks);
                this.iconViewSecondary.setImageResource(R.drawable.ic_action_bookmarks);
                // Both empty-state texts depend on whether a term is present, so the placeholder
                // tells "no bookmarks yet" apart from "nothing matched".
                this.emptyTitleView.setText(StringSearch.isEmpty(trim) ? "还没有书签" : "没有匹配的书签");
                this.emptyMessageView.setText(StringSearch.isEmpty(trim) ? "浏览网页时点“收藏”，常用页面会保存在这里" : "换一个标题或网址关键词试试");
                final List items = CollectionUtils.newBuilder();
                // The header is added only when something matched, so a search with no hits
                // submits an empty list.
                if (!filtered.isEmpty()) {
                    items.add(new SectionHeader("bookmarks", "全部书签"));
                }
                for (final Object element : filtered) {
                    final BookmarkEntity item = (BookmarkEntity) element;
                    final String id = item.id;
                    final String title = item.title;
                    final String url = item.url;
                    final String host = MainActivity.hostWithoutWww(url);
                    // Each row carries the bookmark's id, title and URL. The host string from
                    // MainActivity.hostWithoutWww goes in as the last argument.
                    items.add(new ActionRequest2(id, ActionType2.BOOKMARK, title, url, host));
                }
                this.adapter.submit(CollectionUtils.toList(items));
                // 0 and 8 are View.VISIBLE and View.GONE, so exactly one of the list and the empty
                // placeholder is shown.
                this.recyclerView.setVisibility(!filtered.isEmpty() ? 0 : 8);
                this.emptyView.setVisibility(filtered.isEmpty() ? 0 : 8);
                // The clear button follows the unfiltered list. It stays enabled while any
                // bookmark exists, even if the search hides them all, and is dimmed to 0.38 alpha
                // only when there are none.
                this.clearButton.setEnabled(!((Collection) this.bookmarks.element).isEmpty());
                this.clearButton.setAlpha(((List) this.bookmarks.element).isEmpty() ? 0.38f : 1.0f);
                return Unit.INSTANCE;
            }
            case 1: {
                final Iterable historyList = (Iterable) this.historyItems.element;
                final List filtered = new ArrayList<>();
                for (final Object element : historyList) {
                    final HistoryEntity it = (HistoryEntity) element;
                    if (StringSearch.isEmpty(trim) || (StringSearch.containsText(it.title, trim, true) || StringSearch.containsText(it.url, trim, true))) {
                        filtered.add(element);
                    }
                }
                this.titleView.setText("浏览历史");
                final PathInterpolator emphasizedInterpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                final int size;
                final String prefix;
                final String suffix;
                // Both branches take the total unfiltered history size. Only the wording around
                // the count depends on whether the current tab is incognito.
                if (this.activity.isIncognitoTab()) {
                    size = ((List) this.historyItems.element).size();
                    prefix = "本次无痕窗口 ";
                    suffix = " 条 · 关闭后清除";
                } else {
                    size = ((List) this.historyItems.element).size();
                    prefix = "最近 ";
                    suffix = " 条 · 仅保存在本机";
                }
                this.subtitleView.setText(StringConcat.wrap(size, prefix, suffix));
                this.iconView.setImageResource(R.drawable.ic_action_history);
                this.iconViewSecondary.setImageResource(R.drawable.ic_action_history);
                this.emptyTitleView.setText(StringSearch.isEmpty(trim) ? "还没有浏览记录" : "没有匹配的记录");
                // With no term, the empty message also depends on incognito mode. With a term,
                // both modes show the same keyword hint.
                this.emptyMessageView.setText(StringSearch.isEmpty(trim) ? (this.activity.isIncognitoTab() ? "本次无痕窗口打开的网页会临时显示在这里" : "打开过的网页会按时间显示在这里") : "换一个标题或网址关键词试试");
                final List items = CollectionUtils.newBuilder();
                // Holds the local date of the last header emitted, so a new header appears only
                // when the date changes. Grouping is correct only if same-day visits are adjacent
                // in the history list. Otherwise one date gets several headers that share the same
                // "day-" key.
                LocalDate previousDate = null;
                for (final Object element : filtered) {
                    final HistoryEntity visit = (HistoryEntity) element;
                    // visitedAt is treated as epoch milliseconds and converted in the device's
                    // default time zone. The day a visit is grouped under can therefore shift if
                    // the zone changes.
                    final LocalDate date = Instant.ofEpochMilli(visit.visitedAt).atZone(ZoneId.systemDefault()).toLocalDate();
                    // 日期与上一条不同时插入日期标题
                    if (!EqualityUtils.areEqual(date, previousDate)) {
                        final String key = "day-" + date;
                        // The current date is recomputed for each new header. A visit from the day
                        // before gets the yesterday label, and one from two days earlier gets the
                        // formatted month, day and full weekday name.
                        final LocalDate today = LocalDate.now(ZoneId.systemDefault());
                        String s;
                        if (date.equals(today)) {
                            s = "今天";
                        } else if (date.equals(today.minusDays(1L))) {
                            s = "昨天";
                        } else {
                            s = date.format(DateTimeFormatter.ofPattern("M月d日 EEEE", Locale.CHINA));
                        }
                        items.add(new SectionHeader(key, s));
                        previousDate = date;
                    }
                    // The time is measured against the current clock with a minimum resolution of
                    // 60000 ms, one minute, so recent visits are never described in seconds.
                    final CharSequence relativeTime = DateUtils.getRelativeTimeSpanString(visit.visitedAt, System.currentTimeMillis(), 60000L);
                    final String id = visit.id;
                    final String title = visit.title;
                    final String url = visit.url;
                    // The row's secondary text is the host, then " · ", then the relative time,
                    // for example "5 minutes ago".
                    final String subtitle = MainActivity.hostWithoutWww(url) + " · " + relativeTime;
                    items.add(new ActionRequest2(id, ActionType2.HISTORY, title, url, subtitle));
                }
                this.adapter.submit(CollectionUtils.toList(items));
                this.recyclerView.setVisibility(!filtered.isEmpty() ? 0 : 8);
                this.emptyView.setVisibility(filtered.isEmpty() ? 0 : 8);
                // As with bookmarks, the enabled state and the 0.38 alpha follow the full history
                // list rather than the filtered matches.
                this.clearButton.setEnabled(!((Collection) this.historyItems.element).isEmpty());
                this.clearButton.setAlpha(((List) this.historyItems.element).isEmpty() ? 0.38f : 1.0f);
                return Unit.INSTANCE;
            }
            default: {
                Unreachable.fail();
                return null;
            }
        }
    }
}
