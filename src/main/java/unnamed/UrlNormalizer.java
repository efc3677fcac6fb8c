package unnamed;

import java.net.IDN;
import java.net.URI;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/// Accepts raw user input from a browser address bar and produces a normalized,
/// validated absolute http(s) URL string, or the reason why it cannot.
public abstract class UrlNormalizer {

    /**
     * Scheme syntax is a letter followed by letters, digits, "+", "-" or ".", then a colon.
     * "localhost:8080" and "example.com:8080" also match, with schemes "localhost" and
     * "example.com".
     */
    public static final RegexWrapper urlSchemePattern = new RegexWrapper("^([A-Za-z][A-Za-z0-9+.-]*):");

    // Schemes that are left as typed instead of getting "https://" prepended.
    public static final Set nonHttpSchemes = SetUtils.setOf(new String[]{"about", "data", "file", "ftp", "intent",
            "javascript", "mailto", "tel"});

    /**
     * Failure results carry no URL. The success result at the end uses 2 in the same position.
     */
    public static BrowserUrlNormalizationResult errorResult(UrlParseError error) {
        return new BrowserUrlNormalizationResult(
                null,
                error,
                1
        );
    }

    // The name the quick-access editor and the sync merge call it by.
    public static BrowserUrlNormalizationResult normalize(String rawInput) {
        return parseUrl(rawInput);
    }

    /**
     * Exceptions from URI parsing are caught, so every outcome is a result. The input passes
     * through scheme defaulting, parsing, scheme, authority, port and host checks, then is rebuilt
     * from raw parts.
     */
    public static BrowserUrlNormalizationResult parseUrl(String rawInput) {
        UrlParseError invalidUrl = UrlParseError.INVALID_URL;

        String trimmed = StringUtils.trim(rawInput).toString();

        // ── Empty check ───────────────────────────────────────────────────
        if (trimmed.isEmpty()) {
            return errorResult(UrlParseError.EMPTY);
        }

        // ── Protocol-relative URL (//host) ────────────────────────────────
        // Prepend https: so the resulting [URI] carries an explicit scheme.
        if (StringPrefixUtils.startsWith(trimmed, "//", false)) {
            trimmed = "https:" + trimmed;
        } else {
            // ── Scheme-optional handling ──────────────────────────────────
            // Allow network schemes and known non-network schemes; anything
            // else without :// is coerced to https://.
            RegexMatch m = RegexWrapper.findFirst(urlSchemePattern, trimmed);
            String explicitScheme = null;
            if (m != null) {
                String group = (String) ((List) m
                        .groupValues()).get(1);
                if (group != null) {
                    explicitScheme = StringFormatter.lowercase(Locale.ROOT, group, Locale.ROOT);
                }
            }

            // Only a leading scheme directly followed by "://" means no prefix is added.
            if (!(explicitScheme != null && trimmed.startsWith("://", explicitScheme.length()))) {
                if (!("http".equals(explicitScheme))
                        && !("https".equals(explicitScheme))
                        && !(CollectionUtils.contains(nonHttpSchemes, explicitScheme))) {
                    trimmed = "https://" + trimmed;
                }
            }
        }

        // ── [URI] construction ────────────────────────────────────────────
        URI parsed;
        try {
            // Spaces or other illegal characters make the constructor throw, which yields
            // INVALID_URL.
            parsed = new URI(trimmed);
        } catch (Exception e) {
            return errorResult(invalidUrl);
        }

        // ── Scheme validation ─────────────────────────────────────────────
        // Hard-fail if absent; reject any scheme that is not http or https.
        String parsedScheme = parsed.getScheme();
        // Input without a leading scheme gets a prefix above, so this is not expected to be
        // reached.
        if (parsedScheme == null) {
            return errorResult(invalidUrl);
        }
        Locale lowerScheme = Locale.ROOT;
        String schemeLower = StringFormatter.lowercase(lowerScheme, parsedScheme, lowerScheme);
        if (!schemeLower.equals("http") && !schemeLower.equals("https")) {
            return errorResult(UrlParseError.UNSUPPORTED_SCHEME);
        }

        // ── Authority validation ──────────────────────────────────────────
        // Opaque URIs have no authority component — treated as host-absent.
        if (parsed.isOpaque()) {
            // "http:example.com" keeps its scheme, parses as opaque and ends here.
            return errorResult(UrlParseError.HOST_REQUIRED);
        }
        String rawAuthority = parsed.getRawAuthority();
        if (rawAuthority == null) {
            return errorResult(UrlParseError.HOST_REQUIRED);
        }

        // The raw '@' check also catches authorities that URI left registry-based, where
        // getRawUserInfo is null.
        if (parsed.getRawUserInfo() != null || StringUtils.containsChar(rawAuthority, '@')) {
            return errorResult(UrlParseError.USER_INFO_NOT_ALLOWED);
        }

        // Host and port; when [URI.getHost] gives nothing they are read
        // from the raw authority instead.
        String host = parsed.getHost();
        // getHost is null when the authority is not a valid server name, for example with
        // underscores or non-ASCII labels.
        Authority authority;
        if (host != null) {
            authority = new Authority(host, parsed.getPort());
        } else if (rawAuthority.length() != 0 && !StringUtils.containsChar(rawAuthority, '%')) {
            if (StringUtils.startsWithChar(rawAuthority, '[')) {
                // Bracketed host: up to the first ']', optionally followed by ":port".
                int closeBracket = StringUtils.indexOfChar(']', rawAuthority, 0, 6);
                // This needs at least one character inside the brackets, so "[]" and a missing ']'
                // are rejected.
                if (closeBracket > 1) {
                    String bracketedHost = rawAuthority.substring(1, closeBracket);
                    String afterBracket = rawAuthority.substring(closeBracket + 1);
                    if (afterBracket.length() == 0) {
                        authority = new Authority(bracketedHost, -1);
                    } else if (StringUtils.startsWithChar(afterBracket, ':')) {
                        String after = StringUtils.drop(1, afterBracket);
                        Integer portAfter = StringPrefixUtils.toIntOrNull(10, after);
                        // "[::1]:x" fails here, and so does any text after ']' that is not
                        // ":port".
                        if (portAfter == null) {
                            authority = null;
                        } else {
                            authority = new Authority(bracketedHost, portAfter);
                        }
                    } else {
                        authority = null;
                    }
                } else {
                    authority = null;
                }
            } else {
                // Non-bracketed: a single colon separates host and port;
                // more than one colon is rejected.
                int lastColon = StringUtils.lastIndexOfChar(':', rawAuthority, 0, 6);
                if (lastColon < 0) {
                    authority = new Authority(rawAuthority, -1);
                } else {
                    Integer portValue = null;
                    int firstColon = StringUtils.indexOfChar(':', rawAuthority, 0, 6);
                    if (firstColon == lastColon) {
                        // "host:8080" gives port 8080. "a:b:c" leaves portValue null and is
                        // rejected.
                        portValue = StringPrefixUtils.toIntOrNull(10, rawAuthority.substring(lastColon + 1));
                    }
                    if (portValue != null) {
                        int portInt = portValue;
                        String hostPart = rawAuthority.substring(0, lastColon);
                        authority = new Authority(hostPart, portInt);
                    } else {
                        authority = null;
                    }
                }
            }
        } else {
            authority = null;
        }

        if (authority == null) {
            return errorResult(UrlParseError.HOST_REQUIRED);
        }

        int resolvedPort = authority.port();
        // Accept -1 (no port) or ports in 1-65535.
        if (!(-1 <= resolvedPort && resolvedPort < 65536 && authority.port() != 0)) {
            return errorResult(UrlParseError.INVALID_PORT);
        }

        // ── Host ToASCII encoding ─────────────────────────────────────────
        String stripped = StringUtils.removeSuffix(StringUtils.removePrefix(authority.host(), "["), "]");
        String asciiHost;
        if (stripped.length() != 0) {
            if (StringUtils.containsChar(stripped, ':')) {
                // IPv6 literal: only lowercased.
                asciiHost = stripped.toLowerCase(Locale.ROOT);
            } else {
                try {
                    // STD3 rules allow only letters, digits and hyphens in labels. "my_host"
                    // throws and ends as HOST_REQUIRED. "bücher.de" becomes "xn--bcher-kva.de".
                    asciiHost = IDN.toASCII(stripped, IDN.USE_STD3_ASCII_RULES);
                    if (asciiHost.length() > 0) {
                        asciiHost = asciiHost.toLowerCase(Locale.ROOT);
                    } else {
                        asciiHost = null;
                    }
                } catch (IllegalArgumentException e) {
                    asciiHost = null;
                }
            }
        } else {
            asciiHost = null;
        }

        if (asciiHost == null) {
            return errorResult(UrlParseError.HOST_REQUIRED);
        }

        // ── Default port canonicalization ─────────────────────────────────
        int finalPort = authority.port();
        if ((schemeLower.equals("http") && finalPort == 80)
                || (schemeLower.equals("https") && finalPort == 443)) {
            finalPort = -1;
        }

        // Bare IPv6 hosts are wrapped in brackets again for the authority.
        String authorityHost = asciiHost;
        // "[::1]" was stripped to "::1" above and is written back as "[::1]".
        if (StringUtils.containsChar(authorityHost, ':')) {
            if (!StringUtils.startsWithChar(authorityHost, '[')) {
                authorityHost = StringFormatter.concat("[", authorityHost, "]");
            }
        }

        // ── Build output from the raw components ──────────────────────────
        // Raw path, query and fragment are used so nothing is decoded and
        // encoded a second time.
        StringBuilder out = new StringBuilder();
        out.append(schemeLower);
        out.append("://");
        out.append(authorityHost);
        if (finalPort != -1) {
            out.append(':');
            out.append(finalPort);
        }
        String path = parsed.getRawPath();
        out.append(path == null ? "" : path);

        String query = parsed.getRawQuery();
        if (query != null) {
            out.append('?');
            out.append(query);
        }

        String fragment = parsed.getRawFragment();
        if (fragment != null) {
            out.append('#');
            out.append(fragment);
        }

        String masterResult = out.toString();

        // The result must itself parse as a URI.
        BrowserUrlNormalizationResult resultObj;
        try {
            // Only success or failure matters here; the parsed object is discarded.
            new URI(masterResult);
            resultObj = new BrowserUrlNormalizationResult(
                    masterResult,
                    null,
                    2
            );
        } catch (Exception e) {
            resultObj = errorResult(invalidUrl);
        }

        return resultObj;
    }
}
