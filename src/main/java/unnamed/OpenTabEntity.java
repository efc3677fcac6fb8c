/*
 * Immutable record pairing a conversation with a tab it opened, plus that page's title, url,
 * domain, favicon address and creation time; every field is final and set only in the constructor.
 */
package unnamed;

/** A page a conversation opened, as TabSessionManager.openTab records it. */
public final class OpenTabEntity {
    public final String conversationId;
    public final String tabId;
    public final String title;
    public final String url;
    public final String domain;
    public final String faviconUrl;
    public final long createdAt;

    public OpenTabEntity(String conversationId, String tabId, String title, String url, String domain, String faviconUrl, long createdAt) {
        this.conversationId = conversationId;
        this.tabId = tabId;
        this.title = title;
        this.url = url;
        this.domain = domain;
        this.faviconUrl = faviconUrl;
        this.createdAt = createdAt;
    }
}
