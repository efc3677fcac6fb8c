/*
 * Value type that groups origins: equals needs port, scheme and host all to match, and hashCode
 * mixes the same three fields so equal origins land together in sets and maps.
 */
package unnamed;

/** Scheme, host and effective port of a parsed URL; equal origins mean the same site. */
public final class UrlOrigin {
    public final int port;
    public final String scheme;
    public final String host;

    public UrlOrigin(int port, String scheme, String host) {
        this.port = port;
        this.scheme = scheme;
        this.host = host;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UrlOrigin)) {
            return false;
        }
        UrlOrigin that = (UrlOrigin) other;
        // Plain String.equals, so the case of scheme and host matters, and a null scheme or host
        // throws here.
        return this.port == that.port && this.scheme.equals(that.scheme) && this.host.equals(that.host);
    }

    @Override
    public int hashCode() {
        // For port 443, the hash is (443 * 31 + scheme hash) * 31 + host hash.
        return (Integer.hashCode(this.port) * 31 + this.scheme.hashCode()) * 31 + this.host.hashCode();
    }

    @Override
    public String toString() {
        return "UrlOrigin(port=" + this.port + ", scheme=" + this.scheme + ", host=" + this.host + ")";
    }
}
