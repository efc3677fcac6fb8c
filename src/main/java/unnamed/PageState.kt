package unnamed

/** One element the page script can act on; elementId is the data-kh-agent-id it stamped on it. */
class PageElement(
    val elementId: String,
    val name: String,
    val elementRole: String,
    val inputType: String,
    val label: String,
    val placeholder: String,
)

/**
 * What the page script read: documentId changes with every new document (so a navigation shows),
 * the visible text and the elements the agent may act on.
 */
class PageState(
    val documentId: String,
    val title: String,
    val url: String,
    val visibleText: String,
    val elements: List<PageElement>,
)

/** Page text as the model gets it: runs of white space collapsed to one. */
object SnapshotNormalizer {
    private val spaces = Regex("\\s+")

    fun normalize(state: PageState): PageState =
        PageState(state.documentId, state.title.trim(), state.url, state.visibleText.replace(spaces, " ").trim(), state.elements)
}
