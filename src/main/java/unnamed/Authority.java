/*
 * Holds a host and port as an immutable value; two instances are equal when both parts match, and
 * the hash and string forms are built from the same two fields.
 */
package unnamed;

public final class Authority {
    public final String host;
    public final int port;

    public Authority(String str, int i) {
        this.host = str;
        this.port = i;
    }

    public final String getHost() {
        return this.host;
    }

    public final int getPort() {
        return this.port;
    }

    // UrlNormalizer reads the parts as host() and port().
    public final String host() {
        return this.host;
    }

    public final int port() {
        return this.port;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Authority) {
                Authority authority = (Authority) obj;
                // host is dereferenced here and in hashCode, so a null host throws
                // NullPointerException when compared or hashed.
                if (this.host.equals(authority.host)) {
                    if (this.port == authority.port) {
                        return true;
                    }
                    return false;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: host "a" (hash 97) and port 80 give 97 * 31 + 80 = 3087.
        return (this.host.hashCode() * 31) + Integer.hashCode(this.port);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Authority(host=");
        sb.append(this.host);
        sb.append(", port=");
        sb.append(this.port);
        sb.append(')');
        return sb.toString();
    }
}
