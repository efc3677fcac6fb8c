/*
 * An immutable set of ten per-site overrides: desktop mode, text zoom, images, JavaScript, content
 * blocking, third-party cookies, autoplay, popups, cross-site redirects and forced dark. Every
 * field is a nullable box, and isEmpty is true only when all ten are null. Changes go through
 * copy, which builds a new instance and can replace only desktop mode and content blocking.
 * equals, hashCode and toString all cover the same ten fields, so two instances with equal values
 * compare equal and hash alike.
 */
package unnamed;

public final class SiteSettings {

    /**
     * Null here and in every field below marks the field as having no value. The no-arg
     * constructor leaves all of them null.
     */
    public final Boolean desktopMode;

    public final Integer textZoom;

    public final Boolean loadImages;

    public final Boolean javaScriptEnabled;

    public final Boolean contentBlockingEnabled;

    public final Boolean thirdPartyCookiesAllowed;

    public final Boolean autoplayAllowed;

    public final Boolean popupsAllowed;

    public final Boolean crossSiteRedirectsAllowed;

    public final Boolean forceDark;

    public SiteSettings(Boolean desktopMode, Integer textZoom, Boolean loadImages, Boolean javaScriptEnabled, Boolean contentBlockingEnabled, Boolean thirdPartyCookiesAllowed, Boolean autoplayAllowed, Boolean popupsAllowed, Boolean crossSiteRedirectsAllowed, Boolean forceDark) {
        this.desktopMode = desktopMode;
        this.textZoom = textZoom;
        this.loadImages = loadImages;
        this.javaScriptEnabled = javaScriptEnabled;
        this.contentBlockingEnabled = contentBlockingEnabled;
        this.thirdPartyCookiesAllowed = thirdPartyCookiesAllowed;
        this.autoplayAllowed = autoplayAllowed;
        this.popupsAllowed = popupsAllowed;
        this.crossSiteRedirectsAllowed = crossSiteRedirectsAllowed;
        this.forceDark = forceDark;
    }

    /**
     * Produces an instance for which isEmpty returns true.
     */
    public SiteSettings() {
        this(null, null, null, null, null, null, null, null, null, null);
    }

    public final Boolean getDesktopMode() {
        return desktopMode;
    }

    public final Integer getTextZoom() {
        return textZoom;
    }

    public final Boolean getLoadImages() {
        return loadImages;
    }

    public final Boolean getJavaScriptEnabled() {
        return javaScriptEnabled;
    }

    public final Boolean getContentBlockingEnabled() {
        return contentBlockingEnabled;
    }

    public final Boolean getThirdPartyCookiesAllowed() {
        return thirdPartyCookiesAllowed;
    }

    public final Boolean getAutoplayAllowed() {
        return autoplayAllowed;
    }

    public final Boolean getPopupsAllowed() {
        return popupsAllowed;
    }

    /**
     * Returns the field as stored, which may be null like every other getter here.
     */
    public final Boolean getCrossSiteRedirectsAllowedOrNull() {
        return crossSiteRedirectsAllowed;
    }

    public final Boolean getForceDark() {
        return forceDark;
    }

    /**
     * Requires all ten fields to be null. A single Boolean.FALSE or a text zoom of 0 makes the
     * result false.
     */
    public final boolean isEmpty() {
        return this.desktopMode == null && this.textZoom == null && this.loadImages == null && this.javaScriptEnabled == null && this.contentBlockingEnabled == null && this.thirdPartyCookiesAllowed == null && this.autoplayAllowed == null && this.popupsAllowed == null && this.crossSiteRedirectsAllowed == null && this.forceDark == null;
    }

    // Bit 0x1 keeps the current desktopMode, bit 0x10 keeps the current contentBlockingEnabled.
    public static SiteSettings copy(SiteSettings siteSettings, Boolean desktopMode, Boolean contentBlockingEnabled, int mask) {
        // Worked example: copy(s, true, null, 0x10) gives desktopMode true and keeps
        // s.contentBlockingEnabled. With mask 0, both arguments are taken as passed, so a null
        // argument clears the field. Other mask bits are ignored.
        Boolean newDesktopMode = (mask & 1) != 0 ? siteSettings.desktopMode : desktopMode;
        Boolean newContentBlockingEnabled = (mask & 0x10) != 0 ? siteSettings.contentBlockingEnabled : contentBlockingEnabled;
        // The other eight fields are always carried over from siteSettings unchanged.
        return new SiteSettings(newDesktopMode, siteSettings.textZoom, siteSettings.loadImages, siteSettings.javaScriptEnabled, newContentBlockingEnabled, siteSettings.thirdPartyCookiesAllowed, siteSettings.autoplayAllowed, siteSettings.popupsAllowed, siteSettings.crossSiteRedirectsAllowed, siteSettings.forceDark);
    }

    @Override
    public final String toString() {
        return "SiteSettings(desktopMode=" + this.desktopMode + ", textZoom=" + this.textZoom + ", loadImages=" + this.loadImages + ", javaScriptEnabled=" + this.javaScriptEnabled + ", contentBlockingEnabled=" + this.contentBlockingEnabled + ", thirdPartyCookiesAllowed=" + this.thirdPartyCookiesAllowed + ", autoplayAllowed=" + this.autoplayAllowed + ", popupsAllowed=" + this.popupsAllowed + ", crossSiteRedirectsAllowed=" + this.crossSiteRedirectsAllowed + ", forceDark=" + this.forceDark + ")";
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier hash over the ten fields, in the same order as equals. A null
        // field adds 0, so equal instances always hash alike.
        int result = this.desktopMode == null ? 0 : this.desktopMode.hashCode();
        return (((((((((((((((((result * 31) + (this.textZoom == null ? 0 : this.textZoom.hashCode())) * 31) + (this.loadImages == null ? 0 : this.loadImages.hashCode())) * 31) + (this.javaScriptEnabled == null ? 0 : this.javaScriptEnabled.hashCode())) * 31) + (this.contentBlockingEnabled == null ? 0 : this.contentBlockingEnabled.hashCode())) * 31) + (this.thirdPartyCookiesAllowed == null ? 0 : this.thirdPartyCookiesAllowed.hashCode())) * 31) + (this.autoplayAllowed == null ? 0 : this.autoplayAllowed.hashCode())) * 31) + (this.popupsAllowed == null ? 0 : this.popupsAllowed.hashCode())) * 31) + (this.crossSiteRedirectsAllowed == null ? 0 : this.crossSiteRedirectsAllowed.hashCode())) * 31) + (this.forceDark != null ? this.forceDark.hashCode() : 0);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SiteSettings)) {
            return false;
        }
        SiteSettings siteSettings = (SiteSettings) obj;
        // Compares the ten fields one by one, in declaration order, and stops at the first
        // mismatch.
        return ObjectUtils.areEqual(this.desktopMode, siteSettings.desktopMode) && ObjectUtils.areEqual(this.textZoom, siteSettings.textZoom) && ObjectUtils.areEqual(this.loadImages, siteSettings.loadImages) && ObjectUtils.areEqual(this.javaScriptEnabled, siteSettings.javaScriptEnabled) && ObjectUtils.areEqual(this.contentBlockingEnabled, siteSettings.contentBlockingEnabled) && ObjectUtils.areEqual(this.thirdPartyCookiesAllowed, siteSettings.thirdPartyCookiesAllowed) && ObjectUtils.areEqual(this.autoplayAllowed, siteSettings.autoplayAllowed) && ObjectUtils.areEqual(this.popupsAllowed, siteSettings.popupsAllowed) && ObjectUtils.areEqual(this.crossSiteRedirectsAllowed, siteSettings.crossSiteRedirectsAllowed) && ObjectUtils.areEqual(this.forceDark, siteSettings.forceDark);
    }
}
