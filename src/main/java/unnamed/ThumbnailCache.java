package unnamed;

import java.io.File;

/**
 * Tab thumbnails kept on disk, one file per page key (LoadScanCoroutine 8 reads them,
 * DownloadCleaner 0 deletes a stale one).
 */
public final class ThumbnailCache {
    public final File directory;

    public ThumbnailCache(File directory) {
        this.directory = directory;
        directory.mkdirs();
    }

    // A file-safe name for a page key: the key's hash, so any URL maps to one flat name.
    public static String fileNameFor(String key) {
        return Integer.toHexString(key.hashCode()) + "-" + key.length() + ".jpg";
    }
}
