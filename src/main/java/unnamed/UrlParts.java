package unnamed;

/**
 * Host and path of a request URL, as the request filter compares them.
 */
public final class UrlParts {
    public final String host;
    public final String path;

    public UrlParts(String host, String path) {
        this.host = host;
        this.path = path;
    }
}
