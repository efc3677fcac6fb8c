/*
 * Cleans link data for display. deriveTitle turns a raw title into a short label, falling back to
 * the URL's host. stripPath gives a URL with an empty path the root path "/". dedupeSources
 * normalizes a list of QuickAccessItem sources, drops repeats by title or by stripped URL, and
 * caps the result. dedupeSources calls the other two for each item it keeps, and the two regex
 * fields are shared by every call.
 */
package unnamed;

import java.net.URI;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import kotlin.Result;
import kotlin.collections.builders.ListBuilder;

public abstract class LinkUtils {
    // Runs of whitespace collapse to one space; an empty pattern would put a space between every character.
    public static final RegexWrapper spacesPattern = new RegexWrapper("\\s+");
    public static final RegexWrapper removablePattern = new RegexWrapper("");

    /**
     * Strips the title and collapses whitespace runs to single spaces; an empty result falls back
     * to the URL's host. The label is then cut to at most 24 code points. For example, a
     * 30-code-point title keeps its first 24, and the cut text goes through
     * StringUtils.stripSpaces.
     */
    public static String deriveTitle(String title, String url) {
        title.getClass();
        url.getClass();
        String cleaned = removablePattern.replaceAllWith(title, "");
        String text = StringUtils.strip(cleaned).toString();
        String string = spacesPattern.replaceAllWith(text, " ");
        boolean empty = string.length() == 0;
        if (empty) {
            // Fall back to the URL's host, or the URL itself if it cannot be parsed
            Object host;
            try {
                String uriHost = new URI(url).getHost();
                host = StringUtils.orDefault(uriHost != null ? uriHost : "", "");
            } catch (Throwable th) {
                host = new Result.Failure(th);
            }
            // Only a URL that the URI constructor rejects falls back to its own text; a URL that
            // parses gives its host instead.
            string = (String) (host instanceof Result.Failure ? url : host);
        }
        int zCodePointCount = string.codePointCount(0, string.length());
        int i = 24;
        if (zCodePointCount <= i) {
            return string;
        }
        // offsetByCodePoints keeps surrogate pairs whole, so a character outside the basic plane
        // is never split at the cut.
        int iOffsetByCodePoints = string.offsetByCodePoints(0, i);
        return StringUtils.stripSpaces(string.substring(0, iOffsetByCodePoints)).toString();
    }

    public static String stripPath(String url) {
        Object uRI;
        url.getClass();
        try {
            uRI = new URI(url);
        } catch (Throwable th) {
            uRI = new Result.Failure(th);
        }

        if (uRI instanceof Result.Failure) {
            uRI = null;
        }
        URI value = (URI) uRI;
        if (value == null) {
            return url;
        }
        boolean zEqualTo = ObjectUtils.equalTo(value.getRawPath(), "");
        if (!zEqualTo) {
            return url;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(value.getScheme());
        StringBuilder sb2 = sb;
        String defaultPath = "/";
        sb2.append("://");
        StringBuilder sb3 = sb2;
        sb3.append(value.getRawAuthority());
        sb3.append(defaultPath);
        StringBuilder sb4 = sb;
        String rawQuery = value.getRawQuery();
        if (rawQuery != null) {
            sb4.append('?');
            sb4.append(rawQuery);
        }
        String rawFragment = value.getRawFragment();
        if (rawFragment != null) {
            sb4.append('#');
            sb4.append(rawFragment);
        }
        return sb4.toString();
    }

    /**
     * Walks sources in order, so the first item with a given title or stripped URL wins, and stops
     * once 12 items are kept. Each item's id is stripped and passed through StringUtils.truncate
     * with 128 to form its key title. An item is skipped when UrlNormalizer gives no normalized
     * URL, when its title is empty, or when its title or stripped URL was already seen.
     */
    public static ListBuilder dedupeSources(List sources) {
        sources.getClass();
        LinkedHashSet<Object> titles = new LinkedHashSet();
        LinkedHashSet<Object> strippedUrls = new LinkedHashSet();
        ListBuilder result = ListBuilders.createListBuilder();
        Iterator iterator = sources.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Object next = iterator.next();
            QuickAccessItem item = ((QuickAccessItem) next);
            if (result.getSize() >= 12) {
                break;
            }
            String title = StringUtils.truncate(128, StringUtils.strip(item.id).toString());
            RegexWrapper pattern = unnamed.UrlNormalizer.urlSchemePattern;
            String url = item.url;
            url.getClass();
            String value = UrlNormalizer.parseUrl(url).normalizedUrl;
            if (value == null) {
                continue;
            }
            String urlStripped = stripPath(value);
            boolean zIsEmpty = title.length() == 0;
            if (!zIsEmpty) {
                boolean zContains = titles.contains(title);
                if (!zContains) {
                    boolean zContains2 = strippedUrls.contains(urlStripped);
                    if (!zContains2) {
                        titles.add(title);
                        strippedUrls.add(urlStripped);
                        // The kept item carries the cleaned id text, a label from deriveTitle on
                        // the item's title, and the normalized URL rather than the raw one.
                        QuickAccessItem quickAccessItem = new QuickAccessItem(title, deriveTitle(item.title, value), value);
                        result.add(quickAccessItem);
                    }
                }
            }
        }
        return ListBuilders.toImmutable(result);
    }
}
