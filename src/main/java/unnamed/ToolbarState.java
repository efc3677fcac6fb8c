package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The per-site settings store: one SiteSettings per host, kept in memory and in the
 * "site_settings" preferences (host -> JSON of the non-null fields). Reads and writes of the map
 * hold lock; a site with only defaults has no entry.
 */
public final class ToolbarState {
    private static final String[] FIELDS = {"desktopMode", "textZoom", "loadImages", "javaScriptEnabled", "contentBlockingEnabled", "thirdPartyCookiesAllowed", "autoplayAllowed", "popupsAllowed", "crossSiteRedirectsAllowed", "forceDark"};

    public final Object lock = new Object();
    public final Map<String, SiteSettings> siteRules = new LinkedHashMap<>();
    public final SharedPreferences prefs;

    public ToolbarState(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences("site_settings", Context.MODE_PRIVATE);
        // A stored entry that no longer parses is skipped, so the site falls back to defaults.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            try {
                siteRules.put(entry.getKey(), fromJson(new JSONObject(String.valueOf(entry.getValue()))));
            } catch (Exception ignored) {
            }
        }
    }

    /** The saved settings of url's host, or null when the site has none (or url has no host). */
    public SiteSettings get(String url) {
        String host = url == null ? null : hostOf(url);
        if (host == null) {
            return null;
        }
        synchronized (lock) {
            return siteRules.get(host);
        }
    }

    /** Saves settings for url's host; settings with every field unset remove the site's entry. */
    public void put(String url, SiteSettings settings) {
        String host = url == null ? null : hostOf(url);
        if (host == null) {
            return;
        }
        synchronized (lock) {
            if (settings.isEmpty()) {
                siteRules.remove(host);
            } else {
                siteRules.put(host, settings);
            }
        }
        if (settings.isEmpty()) {
            prefs.edit().remove(host).apply();
        } else {
            prefs.edit().putString(host, toJson(settings).toString()).apply();
        }
    }

    // The protection switch and the site settings dialog save through the same put.
    public void putRule(String url, SiteSettings settings) {
        put(url, settings);
    }

    public void saveSiteSettings(String url, SiteSettings settings) {
        put(url, settings);
    }

    // The key of a site, as UrlUtils.hostOf gives it: the http(s) host without port or trailing
    // dot, in ASCII lower case; null for other pages.
    private static String hostOf(String url) {
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) || host == null) {
            return null;
        }
        while (host.endsWith(".")) {
            host = host.substring(0, host.length() - 1);
        }
        try {
            return host.isEmpty() ? null : java.net.IDN.toASCII(host).toLowerCase(Locale.ROOT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static JSONObject toJson(SiteSettings s) {
        Object[] values = {s.desktopMode, s.textZoom, s.loadImages, s.javaScriptEnabled, s.contentBlockingEnabled, s.thirdPartyCookiesAllowed, s.autoplayAllowed, s.popupsAllowed, s.crossSiteRedirectsAllowed, s.forceDark};
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < FIELDS.length; i++) {
                if (values[i] != null) {
                    json.put(FIELDS[i], values[i]);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    private static SiteSettings fromJson(JSONObject json) {
        Boolean[] b = new Boolean[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            if (i != 1 && json.has(FIELDS[i])) {
                b[i] = json.optBoolean(FIELDS[i]);
            }
        }
        Integer zoom = json.has("textZoom") ? Integer.valueOf(json.optInt("textZoom")) : null;
        return new SiteSettings(b[0], zoom, b[2], b[3], b[4], b[5], b[6], b[7], b[8], b[9]);
    }
}
