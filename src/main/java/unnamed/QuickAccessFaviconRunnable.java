package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.kh.browser.MainActivity;

/**
 * Second favicon capture for a quick-access tile, 5 s after the page finished, for sites whose
 * icon arrives late. Does nothing when the tab moved on (another load or a gesture navigation
 * changed the generation, or the tile link was dropped).
 */
public final class QuickAccessFaviconRunnable implements Runnable {
    public final WebTab tab;
    public final String iconId;
    public final long generation;

    public QuickAccessFaviconRunnable(WebTab tab, String iconId, long generation) {
        this.tab = tab;
        this.iconId = iconId;
        this.generation = generation;
    }

    @Override
    public final void run() {
        WebView view = tab.webView;
        if (view == null || tab.quickAccessFaviconGeneration != generation || !iconId.equals(tab.quickAccessFaviconId)) return;
        Bitmap icon = view.getFavicon();
        if (icon == null || !(view.getContext() instanceof MainActivity)) return;
        ((MainActivity) view.getContext()).cacheThumbnail(tab.url, icon, iconId, tab.tabId, generation);
    }
}
