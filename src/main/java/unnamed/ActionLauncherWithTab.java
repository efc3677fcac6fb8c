package unnamed;

import android.webkit.MimeTypeMap;

import com.kh.browser.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * An entry of the image long-press menu that acts on the image with the page's WebView; kind 1
 * saves the image: it goes through the same download confirmation as a file the page offers,
 * fetched with the page's user agent.
 */
public final class ActionLauncherWithTab implements Function0 {
    public final String url;
    public final MainActivity activity;
    public final SelectionWebView webView;
    public final int kind;

    public ActionLauncherWithTab(String url, MainActivity activity, SelectionWebView webView, int kind) {
        this.url = url;
        this.activity = activity;
        this.webView = webView;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // The type is guessed from the address; the download reads the real one from the reply.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String mimeType = extension == null || extension.isEmpty() ? "image/*" : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        activity.startDownload(url, webView.getSettings().getUserAgentString(), null, mimeType != null ? mimeType : "image/*", 0L);
        return Unit.INSTANCE;
    }
}
