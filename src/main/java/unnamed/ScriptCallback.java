package unnamed;

import android.webkit.ValueCallback;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Receives a page script's reply and resumes the waiting coroutine. Mode 0 is the reader-mode
 * script: its {ok, title, contentHtml, url} becomes an ArticleData, and a rejected page or an
 * unreadable reply becomes null.
 */
public final class ScriptCallback implements ValueCallback<String> {
    public final CancellableResult continuation;
    public final int mode;

    public ScriptCallback(CancellableResult continuation, int mode) {
        this.continuation = continuation;
        this.mode = mode;
    }

    @Override
    public final void onReceiveValue(String value) {
        ArticleData article = null;
        try {
            // evaluateJavascript hands back the script's string as a JSON string literal.
            Object text = value == null ? null : new JSONTokener(value).nextValue();
            if (text instanceof String) {
                JSONObject reply = new JSONObject((String) text);
                if (reply.optBoolean("ok")) {
                    article = new ArticleData(reply.optString("title"), reply.optString("contentHtml"), reply.optString("url"));
                }
            }
        } catch (Exception e) {
            article = null;
        }
        // Resuming after a cancel is ignored by the continuation.
        if (continuation.isActive()) {
            continuation.resumeWith(article);
        }
    }
}
