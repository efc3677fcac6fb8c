/*
 * Launches MainActivity through Robolectric with a main, view or send intent, then checks what the
 * current tab's WebView was last asked to load: the first home tile, a handed-in link, shared text
 * as a search, or an address typed into the URL bar. Every test reads its result through loadedUrl
 * after launch has let the tabs open.
 */
package com.kh.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** The start and the URL bar, through MainActivity as Android launches it. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS, which trusts the stand-in's certificate
public class MainActivityTest {

    private static MainActivity launch(Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume before the settle, so the
        // restore has begun by then.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Screen.settle(300); // the restore opens the tabs after its disk read
        return activity;
    }

    private static String loadedUrl(MainActivity activity) {
        WebView webView = activity.getCurrentTab().webView;
        // This is only the shadow's latest loadUrl request, so each check must follow the action
        // it tests.
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void startShowsHomePageWithQuickAccessTiles() throws Exception {
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        assertEquals(View.VISIBLE, activity.binding.historyScroll.getVisibility());
        assertTrue(activity.binding.gridLayout.getChildCount() > 0);
        activity.binding.gridLayout.getChildAt(0).performClick();
        assertEquals(activity.quickAccessItems.get(0).url, loadedUrl(activity));
    }

    @Test
    public void handedInLinkOrTextOpens() throws Exception {
        MainActivity activity = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/page")));
        assertEquals("https://example.org/page", loadedUrl(activity));
        activity = launch(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "天气 北京"));
        // Shared words go to the default engine as a search: each character becomes three
        // percent-escaped UTF-8 bytes and the space becomes '+'.
        assertEquals("https://www.bing.com/search?q=%E5%A4%A9%E6%B0%94+%E5%8C%97%E4%BA%AC", loadedUrl(activity));
    }

    @Test
    public void typedAddressIsNormalisedAndWordsAreSearched() throws Exception {
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        activity.binding.urlInput.setText("Example.COM:443/a?b=1");
        activity.binding.urlInput.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("https://example.com/a?b=1", loadedUrl(activity));
        // An address whose query holds another address is still an address.
        activity.binding.urlInput.setText("example.com/login?next=https://example.org/");
        activity.binding.urlInput.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("https://example.com/login?next=https://example.org/", loadedUrl(activity));
        // Taking the second SEARCH_ENGINES entry makes the words below a query for that engine
        // instead of the default.
        activity.searchEngine = MainActivity.SEARCH_ENGINES.get(1).getSecond();
        activity.binding.urlInput.setText("hello world");
        activity.binding.urlInput.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("https://www.baidu.com/s?wd=hello+world", loadedUrl(activity));
    }
}
