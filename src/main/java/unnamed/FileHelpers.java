package unnamed;

import java.io.File;

/**
 * File helpers the callers reach under one name; each delegates to Kotlin's stdlib.
 */
public final class FileHelpers {
    private FileHelpers() {
    }

    // Copies source to target, failing when target exists (Kotlin's copyTo defaults).
    public static File copyTo(File source, File target) {
        return kotlin.io.FilesKt.copyTo(source, target, false, 8 * 1024);
    }
}
