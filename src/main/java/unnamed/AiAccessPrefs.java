package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the AI may read the open page (the agent plans and acts on it only then). Off until the
 * user allows it: long-press on the AI button (LongPressActionListener 3) or the settings switch
 * (SettingSwitchListener 0). The callers name the flag desktopMode.
 */
public final class AiAccessPrefs {
    public final SharedPreferences prefs;

    public AiAccessPrefs(Context context) {
        this.prefs = context.getSharedPreferences("khbrowser_ai_access", Context.MODE_PRIVATE);
    }

    public final boolean isDesktopMode() {
        return prefs.getBoolean("page_visible", false);
    }

    public final void setDesktopMode(boolean visible) {
        prefs.edit().putBoolean("page_visible", visible).apply();
    }
}
