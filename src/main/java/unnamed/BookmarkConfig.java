/*
 * Holds one Material bottom bar reference, fixed at construction, for other code to read.
 */
package unnamed;

import com.google.android.material.snackbar.BaseTransientBottomBar;

public final class BookmarkConfig {
    public final BaseTransientBottomBar app;

    public BookmarkConfig(BaseTransientBottomBar app) {
        this.app = app;
    }
}
