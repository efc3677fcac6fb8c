package unnamed;

import android.net.Uri;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * File-safe keys of the icon cache. A site icon is keyed by the page's host (so every page of a
 * site shares one icon); a tile's own icon by the tile id and its address. Pages that are not
 * http(s) or have no host get no key, and nothing is cached for them.
 */
public final class BitmapCacheKeys {
    public static String cacheKey(String url) {
        if (url == null) return null;
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null || host.isEmpty()) return null;
        scheme = scheme.toLowerCase(Locale.ROOT);
        if (!scheme.equals("http") && !scheme.equals("https")) return null;
        return sha256(host.toLowerCase(Locale.ROOT));
    }

    public static String cacheKey(String itemId, String url) {
        if (itemId == null || itemId.isEmpty() || cacheKey(url) == null) return null;
        return sha256(itemId + "\n" + url.trim());
    }

    public static String keyFor(String url) { return cacheKey(url); }

    public static String key(String itemId, String url) { return cacheKey(itemId, url); }

    private static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
