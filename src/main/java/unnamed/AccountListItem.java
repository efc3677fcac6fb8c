package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * One row of a settings or account list: icon, title, summary and the action a tap runs. A
 * primary row closes its dialog before the action runs.
 */
public final class AccountListItem {
    public final int iconRes;
    public final String title;
    public final String summary;
    public final boolean primary;
    public final Function0 callback;

    public AccountListItem(int iconRes, String title, String summary, boolean primary, Function0 callback) {
        this.iconRes = iconRes;
        this.title = title;
        this.summary = summary;
        this.primary = primary;
        this.callback = callback;
    }
}
