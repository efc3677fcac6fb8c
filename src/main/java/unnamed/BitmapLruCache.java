package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

/** In-memory icons, sized by their bytes; kind 0 holds site icons, 1 tile icons. */
public final class BitmapLruCache extends LruCache<String, Bitmap> {
    public final int kind;

    public BitmapLruCache(int maxBytes, int kind) {
        super(maxBytes);
        this.kind = kind;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }
}
