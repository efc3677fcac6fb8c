package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * What the selection menu can hand the AI (SelectionWebView adds one item per entry, in this
 * order; AiSelectionCallback picks the prompt by ordinal).
 */
public enum AiAction {
    EXPLAIN("AI 解释"),
    TRANSLATE("AI 翻译"),
    ASK("问 AI");

    public static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    // The menu item text.
    public final String title;

    AiAction(String title) {
        this.title = title;
    }
}
