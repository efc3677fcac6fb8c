package unnamed;

import java.io.File;
import java.util.Comparator;

/**
 * Order of icon files when a cache directory is trimmed: the icon just written (keep) first, then
 * the newest; files past the limit are deleted. Kind 0 is the site icon directory, 1 the tile one.
 */
public final class TrimOrder implements Comparator<File> {
    public final String keep;
    public final int kind;

    public TrimOrder(String keep, int kind) {
        this.keep = keep;
        this.kind = kind;
    }

    @Override
    public int compare(File a, File b) {
        boolean keepA = a.getName().equals(keep + ".png");
        boolean keepB = b.getName().equals(keep + ".png");
        if (keepA != keepB) return keepA ? -1 : 1;
        return Long.compare(b.lastModified(), a.lastModified());
    }
}
