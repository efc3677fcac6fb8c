package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holder over a value its tag picks. Tag 20: the app updater's own preferences, which keep the
 * pending download id, the pending release and the time of the last check.
 */
public final class TaggedHolder {
    public final Object delegate;
    // The same preferences under the name the menu's update row reads them by (MenuActionTask 10).
    public final Object prefs;

    public TaggedHolder(Context context, int tag) {
        this.delegate = context.getSharedPreferences("app_updater", Context.MODE_PRIVATE);
        this.prefs = delegate;
    }

    // The release stored while its download runs, or null when none is stored or it is unreadable.
    public final PendingRelease getRelease() {
        String text = ((SharedPreferences) delegate).getString("pending_release", null);
        if (text == null) return null;
        try {
            return PendingRelease.parse(text);
        } catch (Exception e) {
            return null;
        }
    }
}
