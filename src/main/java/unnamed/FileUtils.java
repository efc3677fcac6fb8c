/*
 * Two kotlin.io file helpers: deleting a file or a whole directory tree, and reading the text
 * after a name's last dot.
 */
package unnamed;

import java.io.File;

import kotlin.io.FilesKt;

/** File helpers from kotlin.io. */
public final class FileUtils {
    private FileUtils() {
    }

    public static boolean deleteRecursively(File file) { return FilesKt.deleteRecursively(file); }
    public static String extension(File file) { return FilesKt.getExtension(file); }
}
