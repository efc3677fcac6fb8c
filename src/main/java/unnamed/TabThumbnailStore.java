/*
 * Stores tab thumbnails as JPEG files in an app-private directory, one file per URL key, named by
 * the key's SHA-256 digest. save writes the image to a pending file, checks its size, and then
 * moves it into place. Any failure after the file name is computed deletes the pending file and
 * ends quietly.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;

public final class TabThumbnailStore {
    public final File directory;

    public TabThumbnailStore(Context context) {
        Context applicationContext = context.getApplicationContext();
        // The application context's files directory is used, so the thumbnails stay private to the
        // app.
        this.directory = new File(applicationContext.getFilesDir(), "tab-thumbnails");
    }

    public final void save(String urlKey, Bitmap thumbnail) {
        // Recycled or zero-sized bitmaps are skipped without touching the disk.
        if (thumbnail.isRecycled() || thumbnail.getWidth() <= 0 || thumbnail.getHeight() <= 0) {
            return;
        }
        File dir = this.directory;
        // If the directory is missing and cannot be created, nothing is written.
        if (dir.exists() || this.directory.mkdirs()) {
            File file = new File(dir, fileName(urlKey));
            // Written to a pending file first, then moved into place.
            File tempFile = new File(dir, file.getName() + ".pending");
            Bitmap bitmap = thumbnail;
            Object result;
            try {
                FileOutputStream outputStream = new FileOutputStream(tempFile);
                try {
                    // JPEG quality is 86. A false return from compress counts as a failure.
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 86, outputStream)) {
                        throw new IllegalStateException("Check failed.");
                    }
                    // Forces the bytes to storage before the size check and the rename.
                    outputStream.getFD().sync();
                } catch (Throwable th) {
                    StreamUtils.closeFinally(outputStream, th);
                    throw th;
                }
                outputStream.close();
                long length = tempFile.length();
                // Only outputs from 1 to 1,500,000 bytes are kept. An empty file or anything
                // larger fails and is removed.
                if (1L > length || length >= 1500001L) {
                    throw new IllegalStateException("Check failed.");
                }
                // When renameTo fails, the bytes are copied instead. The pending file must then be
                // deleted for the save to succeed.
                if (!tempFile.renameTo(file)) {
                    FileHelpers.copyTo(tempFile, file);
                    if (!tempFile.delete()) {
                        throw new IllegalStateException("Check failed.");
                    }
                }
                result = Boolean.TRUE;
            } catch (Throwable th) {
                result = new kotlin.Result.Failure(th);
            }
            // Every error thrown inside the try ends up here. The pending file is removed and the
            // outcome becomes false.
            if (ResultHelpers.exceptionOrNull(result) != null) {
                tempFile.delete();
                result = Boolean.FALSE;
            }
            Boolean saved = (Boolean) result;
        }
    }

    /**
     * Hashes the key's bytes (AppCharsets.DEFAULT) with SHA-256. It joins the digest bytes with no
     * separator, using the given transform, and appends .jpg. Equal keys always map to the same
     * file.
     */
    public static String fileName(String urlKey) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = urlKey.getBytes(AppCharsets.DEFAULT);
            byte[] array = digest.digest(bytes);

            return CollectionUtils3.joinToString(array, "", new BrowserDatabaseQuery(15), 30) + ".jpg";
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
