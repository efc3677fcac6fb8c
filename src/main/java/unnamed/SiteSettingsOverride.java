/*
 * An immutable record of ten nullable per-site choices, set once in the constructor; textZoom is a
 * number and the nine others are yes/no switches.
 */
package unnamed;

/**
 * A site's own choices over the browser-wide settings. A null field means no choice for that site,
 * so the browser-wide value applies.
 */
public final class SiteSettingsOverride {
    public final Boolean desktopMode;
    /**
     * Boxed like the others so that null can stand for no choice; a value here replaces the
     * browser-wide text zoom for the site.
     */
    public final Integer textZoom;
    public final Boolean javaScriptEnabled;
    public final Boolean imagesEnabled;
    public final Boolean darkMode;
    public final Boolean adBlocking;
    public final Boolean readerMode;
    public final Boolean cookiesEnabled;
    public final Boolean zoomEnabled;
    public final Boolean incognito;

    /**
     * Arguments follow field order; null for every argument gives an override that changes
     * nothing.
     */
    public SiteSettingsOverride(Boolean desktopMode, Integer textZoom, Boolean javaScriptEnabled, Boolean imagesEnabled, Boolean darkMode, Boolean adBlocking, Boolean readerMode, Boolean cookiesEnabled, Boolean zoomEnabled, Boolean incognito) {
        this.desktopMode = desktopMode;
        this.textZoom = textZoom;
        this.javaScriptEnabled = javaScriptEnabled;
        this.imagesEnabled = imagesEnabled;
        this.darkMode = darkMode;
        this.adBlocking = adBlocking;
        this.readerMode = readerMode;
        this.cookiesEnabled = cookiesEnabled;
        this.zoomEnabled = zoomEnabled;
        this.incognito = incognito;
    }
}
