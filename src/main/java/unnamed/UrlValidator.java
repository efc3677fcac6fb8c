package unnamed;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Static request helpers; each delegates to OkHttp. */
public class UrlValidator {
    public static RequestBody toRequestBody(String content, MediaType contentType) { return RequestBody.create(content, contentType); }

    // Checks a custom search template: an http(s) address with %s where the search words go.
    // Returns the message to show, or null when the template is usable.
    public static String normalizeSearchError(String template) {
        if (template == null || StringUtils.isBlank(template)) return "请输入搜索网址";
        if (!template.contains("%s")) return "网址中需要包含 %s 作为搜索词的位置";
        String url = UrlNormalizer.parseUrl(template.replace("%s", "test")).normalizedUrl;
        if (url == null || !(url.startsWith("https://") || url.startsWith("http://"))) return "请输入有效的 http 或 https 网址";
        return null;
    }
}
