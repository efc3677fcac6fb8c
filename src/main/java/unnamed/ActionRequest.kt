package unnamed

/**
 * One web action the model asked for: the tool's arguments (ChatApiClient.TOOL_PARAMETERS) plus
 * params, which carry the target element's attributes (elementName, elementRole, inputType,
 * matchText, label, placeholder) and the flags ActionGuard checks (commit, fileUpload, externalApp,
 * formAssist, crossOrigin).
 */
data class ActionRequest(
    @JvmField val type: ActionType,
    @JvmField val elementId: String? = null,
    @JvmField val value: String? = null,
    @JvmField val url: String? = null,
    @JvmField val reason: String? = null,
    @JvmField val params: Map<String, String> = emptyMap(),
) {
    // Java callers pass the Kotlin default mask: bit n set leaves argument n at its default.
    constructor(type: ActionType, elementId: String?, value: String?, url: String?, reason: String?, params: Map<String, String>?, mask: Int) :
        this(
            type,
            if (mask and 2 != 0) null else elementId,
            if (mask and 4 != 0) null else value,
            if (mask and 8 != 0) null else url,
            if (mask and 16 != 0) null else reason,
            if (mask and 32 != 0 || params == null) emptyMap() else params,
        )

    // WAIT and SWITCH_TAB read their argument (milliseconds, "nav:", a text or a tab index) as target.
    val target: String? get() = value

    // ActionGuard's names for the element text and the flags.
    @JvmField val label: String? = params["label"]
    @JvmField val placeholder: String? = params["placeholder"]
    @JvmField val name: String? = params["elementName"]
    @JvmField val attributes: Map<String, String> = params
}
