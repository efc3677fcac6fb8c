import com.kh.browser.data.BrowserDatabase;

    // The app's Room database; one instance per process (BrowserDatabase.Companion keeps it).
    public final BrowserDatabase getDatabase() {
        return BrowserDatabase.Companion.getInstance(this);
    }
