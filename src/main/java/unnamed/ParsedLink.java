package unnamed;

/**
 * What the page script recorded for the last long press: the link's address and text and the
 * image's address, each "" when there was none.
 */
public final class ParsedLink {
    public final String linkUrl;
    public final String text;
    public final String imageUrl;

    public ParsedLink(String linkUrl, String text, String imageUrl) {
        this.linkUrl = linkUrl;
        this.text = text;
        this.imageUrl = imageUrl;
    }

    public ParsedLink() {
        this("", "", "");
    }
}
