package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The address normalisation that the home-page setting and sync run typed URLs through. */
public class UrlNormalizerTest {

    @Test
    public void typedAddressGetsHttpsAndCanonicalHost() {
        BrowserUrlNormalizationResult result = UrlNormalizer.parseUrl("  Bücher.DE:443/a b?q=1#x ");
        assertNull(result.normalizedUrl);
        assertEquals(UrlParseError.INVALID_URL, result.error);

        result = UrlNormalizer.parseUrl("Bücher.DE:443/a?q=1#x");
        assertEquals("https://xn--bcher-kva.de/a?q=1#x", result.normalizedUrl);
        assertNull(result.error);
        assertEquals("http://[::1]:8080/", UrlNormalizer.parseUrl("http://[::1]:8080/").normalizedUrl);
    }

    @Test
    public void rejectsWhatCannotBeLoaded() {
        assertEquals(UrlParseError.EMPTY, UrlNormalizer.parseUrl("   ").error);
        assertEquals(UrlParseError.UNSUPPORTED_SCHEME, UrlNormalizer.parseUrl("ftp://example.com").error);
        assertEquals(UrlParseError.USER_INFO_NOT_ALLOWED, UrlNormalizer.parseUrl("https://me@example.com").error);
        assertEquals(UrlParseError.INVALID_PORT, UrlNormalizer.parseUrl("example.com:0").error);
        assertEquals(UrlParseError.HOST_REQUIRED, UrlNormalizer.parseUrl("http:example.com").error);
    }
}
