package unnamed;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Static request helpers; each delegates to OkHttp. */
public class UrlValidator {
    public static RequestBody toRequestBody(String content, MediaType contentType) { return RequestBody.create(content, contentType); }
}
