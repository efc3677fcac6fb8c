package unnamed;

import android.graphics.Bitmap;

/**
 * One card of the tab switcher: the tab's id, what the card shows, and whether it is the current
 * tab. preview is the tab's cached snapshot, null when none was captured yet.
 */
public final class TabItem {
    public final String tabId;
    public final String title;
    public final String url;
    public final boolean active;
    public final Bitmap preview;

    public TabItem(String tabId, String title, String url, boolean active, Bitmap preview) {
        this.tabId = tabId;
        this.title = title;
        this.url = url;
        this.active = active;
        this.preview = preview;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TabItem)) return false;
        TabItem that = (TabItem) other;
        return tabId.equals(that.tabId) && title.equals(that.title) && url.equals(that.url)
                && active == that.active && preview == that.preview;
    }

    @Override
    public final int hashCode() {
        return tabId.hashCode() * 31 + url.hashCode();
    }
}
