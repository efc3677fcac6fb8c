/*
 * Immutable pair of input and output token counts with value equality.
 */
package unnamed;

public final class TokenUsage extends UsageBase {
    public final long inputTokens;
    public final long outputTokens;

    public TokenUsage(long j, long j2) {
        this.inputTokens = j;
        this.outputTokens = j2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TokenUsage)) {
            return false;
        }
        TokenUsage other = (TokenUsage) obj;
        // Two usages are equal only when both counts match.
        return this.inputTokens != other.inputTokens ? false : this.outputTokens == other.outputTokens;
    }

    public final int hashCode() {
        // For example, (1, 2) hashes to 31·1 + 2 = 33, because Long.hashCode of a small
        // non-negative value is the value itself.
        int result = Long.hashCode(this.inputTokens) * 31;
        return Long.hashCode(this.outputTokens) + result;
    }

    public final String toString() {
        return "Usage(inputTokens=" + this.inputTokens + ", outputTokens=" + this.outputTokens + ")";
    }
}
