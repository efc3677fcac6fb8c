package unnamed;

/**
 * A scanned app link or other non-web action (tel:, mailto:, intent:, app schemes). It is never
 * opened by itself: the user copies it or confirms before it leaves the browser.
 */
public final class ExternalAction implements ParsedScan {
    public final String content;

    public ExternalAction(String content) {
        this.content = content;
    }

    public final String getText() {
        return this.content;
    }
}
