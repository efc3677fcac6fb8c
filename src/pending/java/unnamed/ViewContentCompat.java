/*
 * Passes through to View's content-receiving methods, converting between ContentInfoWrapper and
 * the platform ContentInfo.
 */
package unnamed;

import android.view.ContentInfo;
import android.view.View;

import java.util.Objects;

public abstract class ViewContentCompat {

    public static String[] getMimeTypes(View view) {
        return view.getReceiveContentMimeTypes();
    }

    public static ContentInfoWrapper receiveContent(View view, ContentInfoWrapper payload) {
        ContentInfo contentInfo = payload.info.toContentInfo();
        Objects.requireNonNull(contentInfo);
        ContentInfo result = view.performReceiveContent(contentInfo);
        // Null means the view consumed everything; the same instance returns the original wrapper;
        // anything else is the remainder, wrapped anew.
        return result == null ? null : result == contentInfo ? payload
                : new ContentInfoWrapper(new SuspendSource(result));
    }
}
