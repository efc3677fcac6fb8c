/*
 * Immutable value describing a page load error: its category, a title, a message and the failing
 * URL, with value equality over all four.
 */
package unnamed;

public final class BrowserPageError {
    public final ErrorCategory type;
    public final String title;
    public final String message;
    public final String url;

    public BrowserPageError(ErrorCategory type, String title, String message, String url) {
        this.type = type;
        this.title = title;
        this.message = message;
        // getClass serves as a null check, so a null url throws NullPointerException during
        // construction.
        url.getClass();
        this.url = url;
    }

    public final boolean equals(Object obj) {
        if (this == obj || ((obj instanceof BrowserPageError) && this.type == ((BrowserPageError) obj).type && this.title.equals(((BrowserPageError) obj).title) && this.message.equals(((BrowserPageError) obj).message) && ObjectUtils.areEqual(this.url, ((BrowserPageError) obj).url))) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        int hashCode = this.type.hashCode() * 31;
        // Combines type, title, message and url in that order with multiplier 31; these are the
        // same fields that equals compares.
        return this.url.hashCode() + HashUtil.addHash(this.message, HashUtil.addHash(this.title, hashCode, 31), 31);
    }

    public final String toString() {
        return "BrowserPageError(type=" + this.type + ", title=" + this.title + ", message=" + this.message + ", url=" + this.url + ')';
    }
}
