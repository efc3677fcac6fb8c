package unnamed

import com.kh.browser.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay

/**
 * Composes mixed search suggestions for the toolbar.
 */
class SearchSuggestionsLoader(
    private val searchText: String,
    private val url: String,
    private val excludedItems: List<TabItem2>,
    private val activity: MainActivity,
    private val typedText: String,
    private val referrer: String?,
    private val forceRefresh: Boolean,
) {
    suspend fun load(scope: CoroutineScope) {
        // The delay comes before both loads, so cancelling this coroutine during it starts neither
        // query.
        delay(SEARCH_SUGGESTION_DELAY_MS)

        val bridgeItemsDeferred = scope.async {
            BrowserApiClient.queryTabs(activity, forceRefresh)
        }
        // History is read on the IO dispatcher and awaited only at the very end, after the checks
        // that may return early.
        val historyItemsDeferred = scope.async(Dispatchers.IO) {
            HistoryManager.load(activity, referrer)
        }
        val bridgeItems = bridgeItemsDeferred.await()
        val currentLink = Urls.parse(url)
        val allCandidates = mutableListOf<Candidate>()
        // Every item takes the next order value, even one dropped later, so order keeps its input
        // position: bridge items come first, then excludedItems. If the third item fails to parse,
        // the fourth still gets order 3.
        var candidateOrder = 0
        (bridgeItems + excludedItems).forEach { item ->
            val itemOrder = candidateOrder
            candidateOrder += 1
            val parsed = Urls.parse(item.url)
            // When url itself does not parse, currentLink?.canonicalKey is null, so this check
            // drops only items whose canonicalKey is also null.
            if (parsed != null && parsed.canonicalKey != currentLink?.canonicalKey) {
                allCandidates += Candidate(item, parsed, itemOrder)
            }
        }

        val itemsForStatus: List<TabItem2> = if (searchText.trim().isBlank()) {
            if (currentLink == null) {
                emptyList()
            } else {
                val currentOrigin = currentLink.origin
                // Only non-history candidates on the current origin are kept. Groups are ordered
                // by their representative's order, then URL, and with limits 5 and 3 this keeps at
                // most min(5, 3) = 3.
                Urls.dedupe(allCandidates.filter {
                    it.item.source != TabSource.HISTORY && it.link.origin == currentOrigin
                }).sortedWith(compareBy({ it.representative.order }, { it.representative.item.url }))
                    .take(minOf(SearchSuggestionLimit, BlankSuggestionLimit))
                    .map { it.representative.item }
            }
        } else {
            var normalizedSearch = Urls.normalize(searchText.trim())
            if (normalizedSearch.startsWith("https://")) {
                normalizedSearch = normalizedSearch.removePrefix("https://")
            } else if (normalizedSearch.startsWith("http://")) {
                normalizedSearch = normalizedSearch.removePrefix("http://")
            }
            normalizedSearch = normalizedSearch.removePrefix("www.")
            if (normalizedSearch.isBlank()) {
                emptyList()
            } else if (!Urls.isHostLike(normalizedSearch) && meaningfulSearchCharacterCount(normalizedSearch) < MinimumMeaningfulSearchCharacters) {
                emptyList()
            } else {
                // For host-like queries only exact, host-prefix or title-prefix matches count;
                // address equality and the word, path and substring fallbacks are used only
                // otherwise.
                val queryCurrentTab = Urls.isHostLike(normalizedSearch)
                Urls.dedupe(allCandidates).mapNotNull { collapsed ->
                    val rankedItem = collapsed.members.mapNotNull { candidate ->
                        val searchTitle = Urls.normalize(candidate.item.title)
                        val match = candidate.link
                        val matchKind = when {
                            queryCurrentTab && (searchTitle == normalizedSearch || match.searchHost == normalizedSearch) -> SearchMatchKind.EXACT
                            // HOST_PREFIX requires that the title does not start with the query,
                            // so a title that also starts with it falls through to TITLE_PREFIX
                            // below.
                            queryCurrentTab && !searchTitle.startsWith(normalizedSearch) && match.searchHost.startsWith(normalizedSearch) -> SearchMatchKind.HOST_PREFIX
                            !queryCurrentTab && (searchTitle == normalizedSearch || match.searchHost == normalizedSearch || match.searchAddress == normalizedSearch) -> SearchMatchKind.EXACT
                            !queryCurrentTab && !searchTitle.startsWith(normalizedSearch) && match.searchHost.startsWith(normalizedSearch) -> SearchMatchKind.HOST_PREFIX
                            searchTitle.startsWith(normalizedSearch) -> SearchMatchKind.TITLE_PREFIX
                            queryCurrentTab -> null
                            else -> wordMatch(searchTitle, match.pathSegments.map { it as String }, match.searchAddress, normalizedSearch)
                        } ?: return@mapNotNull null

                        // Within a group the member with the lowest rank, then order, then URL
                        // stands for it; a group where no member matched gives null and is
                        // dropped.
                        ScoredItem(candidate.item, matchKind.rank, candidate.order)
                    }.minWithOrNull(compareBy({ it.rank }, { it.order }, { it.item.url }))

                    rankedItem
                }.sortedWith(compareBy({ it.rank }, { it.order }, { it.item.url }))
                    .take(SearchSuggestionLimit)
                    .map { it.item }
            }
        }

        // Output is discarded if the chrome is shown or the URL field no longer equals typedText,
        // so results for text that has since changed do not reach the toolbar; null field text
        // compares as empty.
        if (!activity.chromeHidden) return
        val currentText = activity.binding.urlInput.text?.toString()
        if ((currentText ?: "") != typedText) return
        val historyItems = historyItemsDeferred.await()
        activity.populateToolbar(searchText, itemsForStatus, historyItems, referrer != null)
    }

    /**
     * Checks run in a fixed order and the first hit wins: a title word prefix, then a path segment
     * prefix, then a substring of the title, then a substring of the address.
     */
    private fun wordMatch(title: String, pathSegments: List<String>, address: String, query: String): SearchMatchKind? {
        val titleWords = title.split(Urls.wordSeparator).filter { it.isNotBlank() }
        if (titleWords.any { it.startsWith(query) }) return SearchMatchKind.TITLE_WORD_PREFIX
        if (pathSegments.any { it.startsWith(query) }) return SearchMatchKind.PATH_PREFIX
        if (title.contains(query)) return SearchMatchKind.TITLE_CONTAINS
        if (address.contains(query)) return SearchMatchKind.URL_CONTAINS
        return null
    }

    /** Counts letters and digits, walking the text by code point. */
    private fun meaningfulSearchCharacterCount(text: String): Int {
        var count = 0
        var index = 0
        while (index < text.length) {
            val codePoint = text.codePointAt(index)
            if (Character.isLetterOrDigit(codePoint)) {
                count++
            }
            // A supplementary character takes two chars but is counted once: "a𝐀" is three chars
            // and counts 2.
            index += Character.charCount(codePoint)
        }
        return count
    }
}

private const val SEARCH_SUGGESTION_DELAY_MS = 180L
/**
 * The blank-query limit applies through minOf with SearchSuggestionLimit, and typed queries use
 * only SearchSuggestionLimit.
 */
private const val BlankSuggestionLimit = 3
private const val SearchSuggestionLimit = 5
private const val MinimumMeaningfulSearchCharacters = 2
