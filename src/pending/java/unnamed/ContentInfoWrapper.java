/*
 * Wraps a ContentInfoSource. The clip, flags and source id accessors and toString each forward
 * straight to it without caching or changing the values.
 */
package unnamed;

import android.content.ClipData;

public final class ContentInfoWrapper {

    public final ContentInfoSource source;

    public ContentInfoWrapper(ContentInfoSource source) {
        this.source = source;
    }

    public final ClipData getClip() {
        return this.source.getClip();
    }

    public final int getFlags() {
        return this.source.getFlags();
    }

    public final int getSourceId() {
        return this.source.getSourceId();
    }

    @Override
    public final String toString() {
        return this.source.toString();
    }
}
