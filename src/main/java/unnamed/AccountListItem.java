package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * One row of a settings or account list: icon, title, summary and the action a tap runs. A
 * dismissing row closes its dialog before the action runs (DialogClickListener3 5).
 */
public final class AccountListItem {
    public final int iconRes;
    public final String title;
    public final String summary;
    public final boolean dismiss;
    public final Function0 task;

    public AccountListItem(int iconRes, String title, String summary, boolean dismiss, Function0 task) {
        this.iconRes = iconRes;
        this.title = title;
        this.summary = summary;
        this.dismiss = dismiss;
        this.task = task;
    }
}
