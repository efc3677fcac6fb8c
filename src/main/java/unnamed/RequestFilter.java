package unnamed;

import java.net.URI;
import java.util.Locale;
import java.util.Set;

/**
 * URL pieces the content blocker compares: a request's host and path, and a host's registrable
 * domain (the site a host belongs to).
 */
public final class RequestFilter {
    // Only web requests are filtered.
    public static final Set<String> filters = Set.of("http", "https");

    private RequestFilter() {
    }

    // Lowercased host (without a trailing dot) and raw path, or null for a non-web or unparsable URL.
    public static UrlParts parseUrl(String url) {
        try {
            URI uri = new URI(url);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            if (scheme == null || host == null || !filters.contains(scheme.toLowerCase(Locale.ROOT))) return null;
            host = StringExtensions.trimEnd(host, new char[]{'.'}).toLowerCase(Locale.ROOT);
            if (host.isEmpty()) return null;
            String path = uri.getRawPath();
            return new UrlParts(host, path != null ? path : "");
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The last two labels (a.b.example.com -> example.com), or three under a two-letter country
     * code with a generic second level (www.example.com.cn -> example.com.cn). IP addresses stay whole.
     */
    public static String registrableDomain(String host) {
        if (host.indexOf(':') >= 0 || host.matches("[0-9.]+")) return host;
        String[] labels = host.split("\\.");
        int n = labels.length;
        if (n <= 2) return host;
        boolean generic = Set.of("com", "net", "org", "gov", "edu", "co", "ac").contains(labels[n - 2]);
        int keep = generic && labels[n - 1].length() == 2 ? 3 : 2;
        return String.join(".", java.util.Arrays.copyOfRange(labels, n - keep, n));
    }
}
