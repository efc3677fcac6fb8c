package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Static file helpers reached under one name; each delegates to the JDK or kotlin.io.
 */
public final class FileIo {
    private FileIo() {
    }

    public static void writeText(OutputStream out, String text, Charset charset) throws IOException { out.write(text.getBytes(charset)); }

    // Overwrites target (the rename fallback when a rename across directories fails).
    public static File copyFile(File source, File target) { return kotlin.io.FilesKt.copyTo(source, target, true, 8192); }
}
