package unnamed;

import java.util.List;

/** The image long-press menu's entries and the check on a long-pressed image address. */
public final class ActionRegistry {
    private ActionRegistry() {
    }

    public static final List actions = List.of(AgentTaskAction.values());

    /** The image's address when a tab can open it (http or https), else null. */
    public static String normalizeUrl(String url) {
        String normalized = LinkActions.normalizeUrl(url);
        if (normalized == null) {
            return null;
        }
        String lower = normalized.toLowerCase(java.util.Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://") ? normalized : null;
    }
}
