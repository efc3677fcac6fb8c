/*
 * Text and URL helpers for matching addresses. normalizeText trims, applies NFKC and lowercases in
 * the root locale. parseUrl turns an http or https string into a ParsedUrl (origin, canonical key,
 * normalized host and address, path segments), or returns null. groupCandidates buckets candidates
 * by canonical key, picks a representative for each bucket, and records the bucket's lowest index.
 * isHostLike judges whether typed text reads as an address, and isCjkCharacter tests for a single
 * Han, Hiragana, Katakana or Hangul code point. parse, normalize, dedupe and wordSeparator expose
 * the same helpers under other names.
 */
package unnamed;

import android.text.Layout.Alignment;

import java.net.URI;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;

public final class Urls {
    public static final Urls INSTANCE = new Urls();
    /**
     * Matches runs of anything that is not a Unicode letter or number.
     */
    public static final RegexWrapper NON_WORD = new RegexWrapper("[^\\p{L}\\p{N}]+");

    public static String normalizeText(String text) {
        // NFKC folds compatibility forms, such as full-width letters, into plain ones before
        // lowercasing. Locale.ROOT keeps the case rules independent of the device language.
        String normalized = Normalizer.normalize(StringExtensions.trim(text).toString(), Normalizer.Form.NFKC);
        Locale locale = Locale.ROOT;
        return LocaleText.lowercase(locale, normalized, locale);
    }

    public static boolean isCjkCharacter(String value) {
        // Counts code points rather than chars, so a surrogate pair counts as one character. Empty
        // and multi-character strings give false.
        if (Character.codePointCount(value, 0, value.length()) != 1) {
            return false;
        }
        Character.UnicodeScript script = Character.UnicodeScript.of(Character.codePointAt(value, 0));
        if (script == null) {
            return false;
        }
        switch (script) {
            case HAN:
            case HIRAGANA:
            case KATAKANA:
            case HANGUL:
                return true;
            default:
                return false;
        }
    }

    public static ParsedUrl parseUrl(String rawUrl) {
        try {
            // normalize() collapses "." and ".." path segments. A syntax error goes to the catch
            // below and yields null.
            URI normalizedUri = new URI(rawUrl).normalize();
            String maybeScheme = normalizedUri.getScheme();
            if (maybeScheme == null) {
                return null;
            }
            Locale rootLocale = Locale.ROOT;
            String lowerScheme = maybeScheme.toLowerCase(rootLocale);
            // Only http and https pass, compared without regard to case. For example, "HTTPS"
            // becomes "https".
            String scheme = (lowerScheme.equals("http") || lowerScheme.equals("https")) ? lowerScheme : null;
            if (scheme == null) {
                return null;
            }
            String hostCandidate = normalizedUri.getHost();
            if (hostCandidate == null) {
                return null;
            }
            String host = StringExtensions.trimEnd(hostCandidate, new char[]{'.'});
            if (host == null) {
                return null;
            }
            String asciiHost = host.toLowerCase(rootLocale);
            String localHost = StringExtensions.isBlank(asciiHost) ? null : asciiHost;
            if (localHost == null) {
                return null;
            }
            // URI reports -1 when no port is given, and the scheme's default is used in that case.
            int defaultPort = lowerScheme.equals("https") ? 443 : 80;
            int parsedPort = normalizedUri.getPort();
            // A port above 65535 makes the whole URL unparseable, so the result is null.
            if (parsedPort > 65535) {
                return null;
            }
            Integer valueOf = Integer.valueOf(parsedPort);
            if (!(parsedPort >= 0)) {
                valueOf = null;
            }
            Integer port = valueOf;
            int effectivePort = port != null ? port.intValue() : defaultPort;
            UrlOrigin origin = new UrlOrigin(effectivePort, lowerScheme, asciiHost);
            String pathCandidate = normalizedUri.getRawPath();
            if (pathCandidate == null) {
                pathCandidate = "";
            }
            String path = pathCandidate.length() == 0 ? "/" : pathCandidate;
            // IPv6 literals need brackets in the URL form.
            String hostForUrl = (!StringExtensions.contains(asciiHost, ':') || StringMatching.startsWith(asciiHost, "[", false)) ? asciiHost : "[" + asciiHost + "]";
            // The port is only written out when it differs from the scheme's default.
            Integer port2 = Integer.valueOf(parsedPort);
            if (parsedPort < 0 || parsedPort == defaultPort) {
                port2 = null;
            }
            StringBuilder canonicalBuilder = new StringBuilder();
            canonicalBuilder.append(lowerScheme);
            canonicalBuilder.append("://");
            canonicalBuilder.append(hostForUrl);
            if (port2 != null) {
                canonicalBuilder.append(':');
                canonicalBuilder.append(port2.intValue());
            }
            canonicalBuilder.append(path);
            String query = normalizedUri.getRawQuery();
            if (query != null) {
                canonicalBuilder.append('?');
                canonicalBuilder.append(query);
            }
            String canonicalKey = canonicalBuilder.toString();
            String normalizedHost = normalizeText(StringExtensions.removePrefix(asciiHost, "www."));
            StringBuilder normalizedAddressBuilder = new StringBuilder();
            normalizedAddressBuilder.append(normalizedHost);
            if (port2 != null) {
                normalizedAddressBuilder.append(':');
                normalizedAddressBuilder.append(port2.intValue());
            }
            normalizedAddressBuilder.append(normalizeText(path));
            query = normalizedUri.getRawQuery();
            if (query != null) {
                normalizedAddressBuilder.append('?');
                normalizedAddressBuilder.append(normalizeText(query));
            }
            String normalizedAddress = normalizedAddressBuilder.toString();
            // Blank pieces from leading, trailing or doubled slashes are dropped. For example,
            // /A//b/ gives [a, b] after normalizing.
            Iterable rawSegments = StringExtensions.split(path, new char[]{'/'}, 6);
            ArrayList<String> filtered = new ArrayList<>();
            Iterator it = rawSegments.iterator();
            while (it.hasNext()) {
                Object candidate = it.next();
                if (!StringExtensions.isBlank((String) candidate)) {
                    filtered.add((String) candidate);
                }
            }
            ArrayList<String> normalizedSegments = new ArrayList<>(CollectionHelpers.sizeOrDefault(filtered));
            Iterator it2 = filtered.iterator();
            while (it2.hasNext()) {
                Object candidate = it2.next();
                normalizedSegments.add(normalizeText((String) candidate));
            }
            return new ParsedUrl(origin, canonicalKey, normalizedHost, normalizedAddress, normalizedSegments);
        } catch (Throwable error) {
            Object failure = new kotlin.Result.Failure(error);
            return (ParsedUrl) (failure instanceof kotlin.Result.Failure ? null : failure);
        }
    }

    public static ArrayList<CandidateGroup> groupCandidates(ArrayList<Candidate> candidates) {
        // The insertion-ordered map keeps the groups in the order in which each key first appears.
        LinkedHashMap<String, List<Candidate>> grouped = new LinkedHashMap<>();
        for (Candidate candidate : candidates) {
            String key = candidate.url.canonicalKey;
            List<Candidate> bucket = grouped.get(key);
            if (bucket == null) {
                bucket = new ArrayList<>();
                grouped.put(key, bucket);
            }
            bucket.add(candidate);
        }
        Iterable<List<Candidate>> sources = grouped.values();
        ArrayList<CandidateGroup> groups = new ArrayList<>(CollectionHelpers.sizeOrDefault(sources));
        Iterator it = sources.iterator();
        while (it.hasNext()) {
            List<Candidate> groupCandidates = (List) it.next();
            // The representative is the smallest by source name, then by title. On a tie the
            // earlier candidate stays, because only a strictly smaller one replaces it.
            Comparator comparator = ColorMatrices.compareBy(c -> ((Candidate) c).item.source.name(), c -> ((Candidate) c).item.title);
            Iterator it2 = groupCandidates.iterator();
            // A bucket is created only when a candidate is added to it, so every bucket holds at
            // least one candidate.
            if (!it2.hasNext()) {
                throw new NoSuchElementException();
            }
            Candidate currentMin = (Candidate) it2.next();
            while (it2.hasNext()) {
                Candidate next = (Candidate) it2.next();
                if (comparator.compare(currentMin, next) > 0) {
                    currentMin = next;
                }
            }
            Candidate canonical = currentMin;
            Iterator it3 = groupCandidates.iterator();
            if (!it3.hasNext()) {
                throw new NoSuchElementException();
            }
            // The group's order is the lowest index among its members. For example, indexes 5, 2
            // and 9 give 2.
            int minOrder = ((Candidate) it3.next()).index;
            while (it3.hasNext()) {
                int next2 = ((Candidate) it3.next()).index;
                if (minOrder > next2) {
                    minOrder = next2;
                }
            }
            CandidateGroup group = new CandidateGroup(groupCandidates, canonical, minOrder);
            groups.add(group);
        }
        return groups;
    }

    // The names the suggestion loader (Kotlin) uses for the helpers above.
    public static final kotlin.text.Regex wordSeparator = new kotlin.text.Regex(NON_WORD.pattern.pattern());

    public static ParsedUrl parse(String rawUrl) { return parseUrl(rawUrl); }

    public static String normalize(String text) { return normalizeText(text); }

    /**
     * Copies the input because groupCandidates takes an ArrayList. The caller's list is not
     * changed.
     */
    public static ArrayList<CandidateGroup> dedupe(List<Candidate> candidates) { return groupCandidates(new ArrayList<>(candidates)); }

    /**
     * True when typed text (scheme and "www." already stripped) reads as an address: a host with a
     * dot (or localhost), letters, digits and hyphens only, optionally followed by a port or path.
     */
    public static boolean isHostLike(String text) {
        // Worked examples: "example.com:8080/path" gives true, "localhost:3000" gives true, while
        // "foo", "a..b" and "my site.com" give false.
        if (text.isEmpty() || text.chars().anyMatch(Character::isWhitespace)) {
            return false;
        }
        // Only the part before the first /, ? or # is checked as host and port.
        String host = text.split("[/?#]", 2)[0];
        int colon = host.lastIndexOf(':');
        if (colon >= 0) {
            String port = host.substring(colon + 1);
            // An empty port, as in "example.com:", is accepted. Any non-digit after the last colon
            // rejects the text.
            if (!port.isEmpty() && !port.chars().allMatch(Character::isDigit)) return false;
            host = host.substring(0, colon);
        }
        if (host.equals("localhost")) {
            return true;
        }
        if (!host.contains(".") || host.startsWith(".") || host.endsWith(".") || host.contains("..")) {
            return false;
        }
        // isLetterOrDigit also accepts non-ASCII letters, so internationalized names pass.
        // Underscores do not.
        return host.codePoints().allMatch(c -> Character.isLetterOrDigit(c) || c == '-' || c == '.');
    }

    public static int mapAlignment(Alignment alignment) {
        // The first three ordinals map to 0, 1 and 2. Any other ordinal is reported through
        // ErrorLogger.unreachable and falls back to 0.
        switch (alignment.ordinal()) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                ErrorLogger.unreachable();
                return 0;
        }
    }
}
