/*
 * Holds the outcome of URL normalization as a normalized string and a parse error, either of which
 * may be null, with equality and hashing based on both values.
 */
package unnamed;

public final class BrowserUrlNormalizationResult {

    public final String normalizedUrl;

    public final UrlParseError error;

    /**
     * Bit 1 of i drops input and bit 2 drops error. For example, i = 3 stores null in both fields,
     * and i = 0 keeps both arguments.
     */
    public BrowserUrlNormalizationResult(String input, UrlParseError error, int i) {
        // Bits of i mark the arguments left at their default (null).
        String normalized = (i & 1) != 0 ? null : input;
        UrlParseError parseError = (i & 2) != 0 ? null : error;
        this.normalizedUrl = normalized;
        this.error = parseError;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BrowserUrlNormalizationResult)) return false;
        BrowserUrlNormalizationResult that = (BrowserUrlNormalizationResult) other;
        return ObjectUtils.areEqual(this.normalizedUrl, that.normalizedUrl)
            && this.error == that.error;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        // Example: a normalizedUrl of "a" hashes to 97, and 97 times 31 gives 3007, to which the
        // error's hash is added, or 0 when error is null.
        int iHashCode = (this.normalizedUrl == null ? 0 : this.normalizedUrl.hashCode()) * 31;
        if (this.error != null) {
            i = this.error.hashCode();
        }
        return iHashCode + i;
    }

    @Override
    public final String toString() {
        return "BrowserUrlNormalizationResult(normalizedUrl=" + this.normalizedUrl
            + ", error=" + this.error + ")";
    }
}
