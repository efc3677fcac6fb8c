package unnamed;

import java.net.URI;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The link long-press menu's option lists and the checks on a long-pressed address. */
public final class LinkActions {
    private LinkActions() {
    }

    // Every menu entry, in dispatch order.
    public static final List LINK_TYPES = List.of(LinkOption.values());
    // The entries the user may hide or show ("定制链接菜单"); opening and copying the link always stay.
    public static final List allOptions = List.of(LinkOption.HIDE_ELEMENT, LinkOption.COPY_TEXT, LinkOption.SHARE);
    // Keys of the entries shown before the user customises the menu: all of them.
    public static final Set defaultVisibleItems = new LinkedHashSet<>(List.of(LinkOption.HIDE_ELEMENT.key, LinkOption.COPY_TEXT.key, LinkOption.SHARE.key));

    /** The trimmed address when it has a scheme, else null (blank, unparsable or page-relative). */
    public static String normalizeUrl(String url) {
        if (url == null || StringUtils.isBlank(url)) {
            return null;
        }
        String trimmed = url.trim();
        try {
            return new URI(trimmed).getScheme() != null ? trimmed : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The address a WebView hit test reports, cleaned up the same way. */
    public static String sanitize(String extra) {
        return normalizeUrl(extra);
    }

    public static LinkType2 classify(String url) {
        switch (LinkResolver.resolve(url).kind) {
            case WEB:
                return LinkType2.BROWSER;
            case INTENT:
            case EXTERNAL:
                return LinkType2.EXTERNAL_CONFIRMATION;
            default:
                return LinkType2.BLOCKED;
        }
    }
}
