/*
 * Immutable value describing how a navigation is classified: a link kind, an optional scheme and
 * an optional HTTPS fallback string. Equality and hashing cover all three fields, so two decisions
 * are equal only when their kinds are the same object and both strings match or are both null.
 */
package unnamed;

public final class NavigationDecision {
    public final LinkType kind;
    public final String scheme;
    public final String httpsFallback;

    /**
     * When the bit with value 2 is set in mask, the scheme is dropped. For example, mask 2 with
     * scheme "x" stores null, while mask 0 keeps "x". The fallback is always null through this
     * constructor.
     */
    public NavigationDecision(LinkType kind, String scheme, int mask) {
        this(kind, ((mask & 2) != 0) ? null : scheme, null);
    }

    public final LinkType getKind() {
        return this.kind;
    }

    public NavigationDecision(LinkType kind, String scheme, String str) {
        this.kind = kind;
        this.scheme = scheme;
        this.httpsFallback = str;
    }

    public final String getHttpsFallback() {
        return this.httpsFallback;
    }

    @Override
    public final boolean equals(Object obj) {
        NavigationDecision decisionVar = this;
        if (decisionVar == obj) {
            return true;
        }
        if (obj instanceof NavigationDecision) {
            NavigationDecision decisionVar2 = (NavigationDecision) obj;
            if (this.kind != decisionVar2.kind) {
                return false;
            }
            if (!ObjectUtils.equal(this.scheme, decisionVar2.scheme)) {
                return false;
            }
            if (!ObjectUtils.equal(this.httpsFallback, decisionVar2.httpsFallback)) {
                return false;
            }
            return true;
        }

        return false;
    }

    @Override
    public final int hashCode() {
        NavigationDecision decisionVar = this;
        // Null strings contribute 0, so a decision with both strings null hashes to
        // kind.hashCode() * 961, which is (k * 31 + 0) * 31 + 0.
        return (((decisionVar.kind.hashCode() * 31) + (decisionVar.scheme == null ? 0 : decisionVar.scheme.hashCode())) * 31) + (decisionVar.httpsFallback == null ? 0 : decisionVar.httpsFallback.hashCode());
    }

    @Override
    public final String toString() {
        return StringFormatter.appendTail(new StringBuilder("NavigationDecision(kind=").append(this.kind).append(", scheme=").append(this.scheme).append(", httpsFallback="), this.httpsFallback, ")");
    }
}
