/*
 * Immutable value holding a parsed URL's origin, a canonical key, a search host and address, and
 * its path segments, with equality, hashing and text output over all five fields. The constructor
 * keeps the caller's list itself, so changing that list afterwards changes the results of equals
 * and hashCode.
 */
package unnamed;

import java.util.ArrayList;

public final class ParsedUrl {
    public final ArrayList pathSegments;
    public final UrlOrigin origin;
    public final String canonicalKey;
    public final String searchHost;
    public final String searchAddress;


    public ParsedUrl(UrlOrigin urlOrigin, String str, String str2, String str3, ArrayList arrayList) {
        this.origin = urlOrigin;
        this.canonicalKey = str;
        this.searchHost = str2;
        this.searchAddress = str3;
        this.pathSegments = arrayList;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof ParsedUrl)) {
                return false;
            }
            ParsedUrl other = (ParsedUrl) obj;
            // All five fields of this object are dereferenced here, so they must be non-null when
            // equals runs.
            return this.origin.equals(other.origin) && this.canonicalKey.equals(other.canonicalKey) && this.searchHost.equals(other.searchHost) && this.searchAddress.equals(other.searchAddress) && this.pathSegments.equals(other.pathSegments);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from origin's hash times 31, folds in canonicalKey, searchHost and searchAddress
        // through HashUtil.hashStep with multiplier 31, then adds the list hash, so it covers the
        // same fields that equals compares.
        return this.pathSegments.hashCode() + HashUtil.hashStep(this.searchAddress, HashUtil.hashStep(this.searchHost, HashUtil.hashStep(this.canonicalKey, this.origin.hashCode() * 31, 31), 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ParsedUrl(origin=");
        sb.append(this.origin);
        sb.append(", canonicalKey=");
        sb.append(this.canonicalKey);
        sb.append(", searchHost=");
        HashUtil.appendFields(sb, this.searchHost, ", searchAddress=", this.searchAddress, ", pathSegments=");
        sb.append(this.pathSegments);
        sb.append(")");
        return sb.toString();
    }
}
