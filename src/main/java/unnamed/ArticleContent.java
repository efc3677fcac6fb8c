package unnamed;

import android.net.Uri;

import java.io.File;

/**
 * A saved page's file with the content uri other apps read it through and its MIME type.
 */
public final class ArticleContent {
    public final File file;
    public final Uri uri;
    public final String mimeType;

    public ArticleContent(File file, Uri uri, String mimeType) {
        this.file = file;
        this.uri = uri;
        this.mimeType = mimeType;
    }
}
