/*
 * An immutable value that holds a relay URL, a relay token, an expiry amount and a set of scopes,
 * with equals, hashCode and toString built from all four fields. equals checks the fields in the
 * same order that hashCode folds them together.
 */
package unnamed;

import java.util.Set;

public final class BrowserSyncToken {
    public final String relayUrl;
    public final String relayToken;
    /**
     * Stored exactly as given, with no unit conversion. No getter is defined for it, so callers
     * read the public field.
     */
    public final long expiresIn;
    /**
     * A raw Set. equals and hashCode both call methods on it directly, so it must be non-null for
     * either method to work.
     */
    public final Set scopes;

    public BrowserSyncToken(String relayUrl, String relayToken, long expiresIn, Set scopes) {
        this.relayUrl = relayUrl;
        this.relayToken = relayToken;
        this.expiresIn = expiresIn;
        this.scopes = scopes;
    }

    public final String getRelayToken() {
        return this.relayToken;
    }

    public final String getRelayUrl() {
        return this.relayUrl;
    }

    public final Set getScopes() {
        return this.scopes;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof BrowserSyncToken)) {
            return false;
        } else {
            BrowserSyncToken other = (BrowserSyncToken)obj;
            // Only relayUrl is compared through the helper. relayToken and scopes call equals on
            // this object's own values, so those two must be non-null on the receiving side.
            if (!ObjectUtils.areEqual(this.relayUrl, other.relayUrl)) {
                return false;
            } else if (!this.relayToken.equals(other.relayToken)) {
                return false;
            } else if (this.expiresIn != other.expiresIn) {
                return false;
            } else {
                return this.scopes.equals(other.scopes);
            }
        }
    }

    @Override
    public final int hashCode() {
        // A null relayUrl hashes as 0, but scopes.hashCode() is called directly, so hashing
        // requires scopes to be non-null.
        return (this.scopes.hashCode() + HashUtils.hashLong(this.expiresIn, HashUtil.hashString(this.relayToken, (this.relayUrl == null ? 0 : this.relayUrl.hashCode()) * 31, 31), 31));
    }

    @Override
    public final String toString() {
        // Prints every field in constructor order, and relayToken is included.
        return "BrowserSyncToken(relayUrl=" + this.relayUrl + ", relayToken=" + this.relayToken + ", expiresIn=" + this.expiresIn + ", scopes=" + this.scopes + ")";
    }
}
