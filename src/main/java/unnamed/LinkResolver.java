/*
 * Classifies a link by its scheme so the browser can tell whether to load it, hand it to another
 * app, follow an intent's fallback, or refuse it. resolve parses the scheme and returns a
 * NavigationDecision; for intent links it attaches an https fallback pulled from the intent text,
 * and for other allowed schemes a Telegram web address from buildTelegramUrl when the link is a tg
 * or telegram one. telegramLinkFor and isExternalLink are standalone helpers over the same scheme
 * set, and lowercasing uses Locale.ROOT so results do not vary with the device language.
 */
package unnamed;

import java.net.URI;
import java.net.URLDecoder;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import kotlin.Result;

public final class LinkResolver {

    /**
     * Schemes that resolve and isExternalLink refuse; entries are lowercase and are compared
     * against lowercased schemes.
     */
    public static final Set blockedSchemes = CollectionsConverter.setOf(new String[]{"javascript", "file", "content", "data", "about", "blob", "vbscript", "view-source", "ws", "wss", "chrome", "chrome-extension", "moz-extension", "jar"});
    /**
     * Captures the S.browser_fallback_url extra of an intent: URL, up to the next ';'.
     */
    // The scheme set under the name the tab clients read when they touch the resolver.
    public static final Set safeSchemes = blockedSchemes;
    /**
     * In ';S.browser_fallback_url=VALUE;end' group 1 is VALUE, still percent-encoded; the key must
     * start the text or follow a ';'.
     */
    public static final RegexWrapper fallbackUrlPattern = new RegexWrapper("(?:^|;)S\\.browser_fallback_url=([^;]+)");

    public static NavigationDecision resolve(String url) {
        Object lowerScheme;
        try {
            // An unparseable URL, or one with no scheme such as a relative path, ends up with a
            // null scheme and is blocked.
            String rawScheme = new URI(url).getScheme();
            lowerScheme = rawScheme == null ? null : rawScheme.toLowerCase(Locale.ROOT);
        } catch (Throwable th) {
            lowerScheme = new Result.Failure(th);
        }
        String scheme = (String) (lowerScheme instanceof Result.Failure ? null : lowerScheme);
        if (scheme == null) {
            return new NavigationDecision(LinkType.BLOCKED, null, 6);
        }
        // This check precedes the blocked-set test, so the exact text about:blank loads as a web
        // page while any other about: URL, whose scheme is in the set, is blocked.
        if (scheme.equals("http") || scheme.equals("https") || url.equals("about:blank")) {
            return new NavigationDecision(LinkType.WEB, scheme, 4);
        }

        // Intent links are not in the blocked set and are handled before it; their fallback is
        // null unless extractIntentFallbackUrl accepts one.
        if (scheme.equals("intent")) {
            return new NavigationDecision(LinkType.INTENT, scheme, extractIntentFallbackUrl(url));
        }

        if (blockedSchemes.contains(scheme)) {
            return new NavigationDecision(LinkType.BLOCKED, scheme, 4);
        }

        // Any remaining scheme goes outside the browser; the Telegram address is null unless the
        // scheme is tg or telegram and the link parses.
        return new NavigationDecision(LinkType.EXTERNAL, scheme, buildTelegramUrl(url, scheme));
    }

    // Only an https fallback with a non-blank host is accepted
    private static String extractIntentFallbackUrl(String url) {
        String fallback = null;
        // Only the first fallback extra is considered; a malformed percent escape makes decoding
        // fail and yields null.
        RegexMatch first = RegexWrapper.findFirst(fallbackUrlPattern, url);
        if (first != null) {
            List groups = first.groupValues();
            String encoded = (String) CollectionUtils.getOrNull(1, groups);
            if (encoded != null) {
                Object decoded;
                try {
                    decoded = URLDecoder.decode(encoded, TextCharsets.DEFAULT.name());
                } catch (Throwable th) {
                    decoded = new Result.Failure(th);
                }
                String candidate = (String) (decoded instanceof Result.Failure ? null : decoded);
                if (candidate != null) {
                    Object valid;
                    try {
                        URI uri = new URI(candidate);
                        String host;
                        // A URI syntax error counts as invalid, just like a non-https fallback or
                        // a blank host.
                        valid = StringPrefixUtils.isEqual(uri.getScheme(), "https") && (host = uri.getHost()) != null && !StringUtils.isBlank(host);
                    } catch (Throwable th) {
                        valid = new Result.Failure(th);
                    }
                    if ((Boolean) (valid instanceof Result.Failure ? Boolean.FALSE : valid)) {
                        fallback = candidate;
                    }
                }
            }
        }
        return fallback;
    }

    public static String buildTelegramUrl(String url, String scheme) {
        Object args;
        try {
            args = ColorMatrices.parseLink(url);
        } catch (Throwable th) {
            args = new Result.Failure(th);
        }
        // A link that parseLink rejects gives null whatever the scheme.
        UriCompatible parsed = (UriCompatible) (args instanceof Result.Failure ? null : args);
        if (parsed == null) {
            return null;
        }
        String lower = scheme.toLowerCase(Locale.ROOT);
        if (lower.equals("tg") || lower.equals("telegram")) {
            String rawHost = parsed.host;
            if (rawHost == null) {
                rawHost = "";
            }
            String host = rawHost.toLowerCase(Locale.ROOT);
            String rawPath = parsed.path;
            if (rawPath == null) {
                rawPath = "";
            }
            String path = StringUtils.trimChar(rawPath, '/');
            Map map = parsed.queryMap;

            // Precedence: a non-blank domain parameter wins, then a non-blank invite, then a path
            // with no host, then the resolve, join and msg hosts; a resolve host with domain set
            // to name maps to the t.me page for name, and invites get a '+' prefix.
            String domainParam = (String) map.get("domain");
            if (domainParam != null && !StringUtils.isBlank(domainParam)) {
                return "https://t.me/" + MapUtils.requireValue(map, "domain");
            }
            String inviteParam = (String) map.get("invite");
            if (inviteParam != null && !StringUtils.isBlank(inviteParam)) {
                return "https://t.me/+" + MapUtils.requireValue(map, "invite");
            }
            if (!StringUtils.isBlank(path) && StringUtils.isBlank(host)) {
                return "https://t.me/".concat(path);
            }
            // These hosts are reached only when domain and invite are absent or blank, since
            // non-blank ones returned above; a blank value that is present still builds the t.me
            // address plus that value, and both absent gives null.
            if (CollectionsConverter.setOf(new String[]{"resolve", "join", "msg"}).contains(host)) {
                String domain = (String) map.get("domain");
                if (domain != null) {
                    return "https://t.me/".concat(domain);
                } else {
                    String invite = (String) map.get("invite");
                    if (invite != null) {
                        return "https://t.me/+".concat(invite);
                    } else {
                        return null;
                    }
                }
            }
            // Any other host, or an empty host with an empty path, falls back to the bare t.me
            // address.
            return "https://t.me/";
        }
        return null;
    }

    public static String telegramLinkFor(String url) {
        Object scheme;
        try {
            // A missing or unparseable scheme becomes the empty string, which buildTelegramUrl
            // does not map, so the result is then null.
            scheme = new URI(url).getScheme();
            if (scheme == null) {
                scheme = "";
            }
        } catch (Throwable th) {
            scheme = new Result.Failure(th);
        }
        return buildTelegramUrl(url, (String) (scheme instanceof Result.Failure ? "" : scheme));
    }

    public static boolean isExternalLink(String url) {
        if (url != null && !StringUtils.isBlank(url)) {
            Locale locale = Locale.ROOT;
            // Takes the text before the first ':', lowercased, without parsing, so a string with
            // no colon is treated whole as the scheme. javascript:... gives false, while
            // mailto:... and https:... give true, since web schemes are not in the blocked set.
            String scheme = url.toLowerCase(locale).split(":", 2)[0];
            if (!blockedSchemes.contains(scheme)) {
                scheme = url.toLowerCase(locale).split(":", 2)[0];
                // Intent links are excluded alongside the blocked schemes.
                if (!scheme.equals("intent")) {
                    return true;
                }
            }
        }
        return false;
    }
}
