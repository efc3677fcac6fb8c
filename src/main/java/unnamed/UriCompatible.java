/*
 * Holds a host, path and query map as a value, with equals and hashCode over all three. host and
 * path may be null, but queryMap is used directly and must not be.
 */
package unnamed;

import java.util.Map;

public final class UriCompatible {
    public final String host;
    public final String path;
    public final Map queryMap;

    public UriCompatible(String host, String path, Map queryMap) {
        this.host = host;
        this.path = path;
        this.queryMap = queryMap;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UriCompatible)) {
            return false;
        }
        UriCompatible bridgeUri = (UriCompatible) obj;
        return ObjectUtils.areEqual(this.host, bridgeUri.host) && ObjectUtils.areEqual(this.path, bridgeUri.path) && this.queryMap.equals(bridgeUri.queryMap);
    }

    @Override
    public final int hashCode() {
        String host = this.host;
        int pathHash = 0;
        int hashCode = (host == null ? 0 : host.hashCode()) * 31;
        String path = this.path;
        if (path != null) {
            pathHash = path.hashCode();
        }
        // Example: null host and null path contribute 0, so the hash equals queryMap.hashCode().
        return this.queryMap.hashCode() + ((hashCode + pathHash) * 31);
    }

    @Override
    public final String toString() {
        String host = this.host;
        String path = this.path;
        Map map = this.queryMap;
        StringBuilder sb = new StringBuilder();
        sb.append("UriCompatible(host=");
        sb.append(host);
        sb.append(", path=");
        sb.append(path);
        sb.append(", queryMap=");
        sb.append(map);
        sb.append(")");
        return sb.toString();
    }
}
