package unnamed;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the account service (device-code sign-in, token refresh, account, logout). Every call
 * blocks, so callers run it on the IO dispatcher (AuthSuspendLambda, ImageLoadingCoroutine).
 */
public final class AuthService {
    public static final MediaType JSON_TYPE = MediaType.get("application/json; charset=utf-8");
    // ImageLoadingCoroutine's name for the same type.
    public static final MediaType JSON_MEDIA_TYPE = JSON_TYPE;

    public final OkHttpClient client;

    public AuthService(OkHttpClient client) {
        this.client = client;
    }

    /** Asks for a device login code; the user confirms it on the returned page. */
    public final DeviceLoginCode requestLoginCode(String clientId, String deviceName) throws IOException, JSONException {
        JSONObject body = new JSONObject();
        body.put("clientId", clientId);
        body.put("deviceName", deviceName);
        JSONObject json = postJson("https://accounts.example/app/api/v1/auth/device/code", body, false);
        long now = System.currentTimeMillis();
        return new DeviceLoginCode(json.getString("deviceCode"), json.getString("userCode"),
                json.getString("verificationUri"), Math.max(1L, json.optLong("interval", 5L)) * 1000L,
                now + json.optLong("expiresIn", 600L) * 1000L);
    }

    /**
     * POSTs body as JSON and returns the JSON answer. A failed status throws with the server's
     * error text; with allowEmpty an empty answer (logout) gives an empty object.
     */
    public final JSONObject postJson(String url, JSONObject body, boolean allowEmpty) throws IOException, JSONException {
        Request request = new Request.Builder().url(url).post(RequestBody.create(body.toString(), JSON_TYPE)).build();
        try (Response response = client.newCall(request).execute()) {
            String raw = response.body().string();
            if (!response.isSuccessful()) {
                String error = "";
                try {
                    error = new JSONObject(raw).optString("error", "");
                } catch (JSONException e) {
                    // Not JSON: the status code is reported instead.
                }
                throw new IOException(error.isEmpty() ? "账号服务暂时不可用（" + response.code() + "）" : "账号请求失败（" + error + "）");
            }
            if (allowEmpty && raw.trim().isEmpty()) {
                return new JSONObject();
            }
            return new JSONObject(raw);
        }
    }

    public final JSONObject post(String url, JSONObject body, boolean allowEmpty) throws IOException, JSONException {
        return postJson(url, body, allowEmpty);
    }

    /** Account fields with the same defaults as the stored session (AccountSessionStore.parseSession). */
    public static AccountProfile parseAccount(JSONObject json) {
        String displayName = json.optString("displayName");
        String tier = json.optString("tier");
        String entitlementExpiresAt = json.optString("entitlementExpiresAt");
        String productCode = json.optString("productCode");
        return new AccountProfile(json.optString("accountId"), StringUtils.isBlank(displayName) ? "看海用户" : displayName,
                StringUtils.isBlank(tier) ? "free" : tier,
                StringUtils.isBlank(entitlementExpiresAt) || json.isNull("entitlementExpiresAt") ? null : entitlementExpiresAt,
                StringUtils.isBlank(productCode) ? "khbrowser" : productCode);
    }

    /** Tokens of a token or refresh answer; expiresIn (seconds) becomes an absolute time. */
    public static AuthTokens parseTokens(JSONObject json) throws JSONException {
        return new AuthTokens(json.getString("accessToken"), json.getString("refreshToken"),
                System.currentTimeMillis() + json.optLong("expiresIn", 3600L) * 1000L);
    }
}
