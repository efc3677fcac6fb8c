package unnamed;

/**
 * Page settings for one URL: desktop viewport, forced dark, cross-site redirects allowed, and the
 * site's content-blocking switch (null when the site follows the global level).
 */
public final class PageFlags {
    public final boolean desktopViewport;
    public final Boolean contentBlocking;
    public final boolean forceDark;
    public final boolean allowCrossSiteNav;

    public PageFlags(boolean desktopViewport, Boolean contentBlocking, boolean forceDark, boolean allowCrossSiteNav) {
        this.desktopViewport = desktopViewport;
        this.contentBlocking = contentBlocking;
        this.forceDark = forceDark;
        this.allowCrossSiteNav = allowCrossSiteNav;
    }
}
