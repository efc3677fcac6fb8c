package unnamed;

/**
 * The search-suggestion services and their answer formats. Google and Bing answer with a JSON
 * array [query, [suggestions...]]; Baidu answers with a JSONP call whose object has an "s" array.
 * UrlUtils.parseSuggestions reads the ordinal, so the order must stay.
 */
public enum SuggestionEngine {
    GOOGLE,
    BING,
    BAIDU
}
