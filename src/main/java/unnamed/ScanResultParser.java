package unnamed;

import java.net.URI;

/**
 * Sorts a scanned text into what the browser can do with it: a web page (http/https with a host),
 * an external action (an app or intent link that LinkResolver would hand to another app) or plain
 * text. Blocked schemes such as javascript: stay plain text, so a code can never run them.
 */
public final class ScanResultParser {
    public static ParsedScan parse(String raw) {
        String text = raw.trim();
        NavigationDecision decision = LinkResolver.resolve(text);
        if (decision.kind == LinkType.WEB && !text.equals("about:blank")) {
            String host = null;
            try {
                host = new URI(text).getHost();
            } catch (Exception e) {
                // An unparsable address is kept as text below.
            }
            if (host != null && !host.isEmpty()) {
                return new WebUrl(text, host);
            }
        }
        if ((decision.kind == LinkType.EXTERNAL || decision.kind == LinkType.INTENT) && !text.matches("(?s).*\\s.*")) {
            return new ExternalAction(text);
        }
        return new ScanResult(raw);
    }
}
