package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Shared default values. */
public final class AppDefaults {
    private AppDefaults() {
    }

    // The shared read-only empty list.
    public static final List EMPTY = CollectionsKt.emptyList();

    public static final List EMPTY_LIST = CollectionsKt.emptyList();

    // The quick-access tiles a new profile (or a private window) starts with.
    public static final List<QuickAccessItem> quickAccessItems = List.of(
            new QuickAccessItem("default-baidu", "百度", "https://www.baidu.com/"),
            new QuickAccessItem("default-bing", "必应", "https://www.bing.com/"),
            new QuickAccessItem("default-zhihu", "知乎", "https://www.zhihu.com/"),
            new QuickAccessItem("default-bilibili", "哔哩哔哩", "https://www.bilibili.com/"));
}
