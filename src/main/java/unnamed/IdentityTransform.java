/*
 * Hands back all received content unchanged, so none of it is treated as consumed.
 */
package unnamed;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentViewBehavior;

public final class IdentityTransform
implements OnReceiveContentViewBehavior {
    @Override
    public final ContentInfoCompat onReceiveContent(ContentInfoCompat contentInfoWrapper) {
        return contentInfoWrapper;
    }
}
