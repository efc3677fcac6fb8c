package unnamed

/**
 * The web actions the agent may run, in the order ActionGuard's risk table reads by ordinal (2 to 4,
 * the form edits, are medium risk). code is the tool name the model calls and the step log carries
 * ("3. type: 动作执行成功").
 */
enum class ActionType(@JvmField val code: String) {
    NAVIGATE("navigate"),
    CLICK("click"),
    TYPE("type"),
    CHECK("check"),
    SELECT("select"),
    READ("read_page"),
    ESTIMATE_FINISH("extract"),
    WAIT("wait"),
    SWITCH_TAB("switch_tab"),
    NEW_TAB("new_tab"),
    CLOSE_TAB("close_tab"),
    GO_BACK("go_back");

    // The tool the model calls for this action (PagePlanner.webActionLabels).
    val toolName: String get() = code

    companion object {
        // ActionGuard names three of the actions by their tool meaning.
        @JvmField val OPEN_URL = NAVIGATE
        @JvmField val READ_PAGE = READ
        @JvmField val EXTRACT = ESTIMATE_FINISH

        /** The action for a tool name or a log line's code; null when the model names none. */
        @JvmStatic
        fun fromName(name: String): ActionType? = entries.firstOrNull { it.code == name }
    }
}
