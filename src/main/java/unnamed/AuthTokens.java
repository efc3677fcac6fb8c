package unnamed;

/** Tokens from a device-code grant or a refresh; accessExpiresAtMs is absolute (epoch ms). */
public final class AuthTokens {
    public final String accessToken;
    public final String refreshToken;
    public final long accessExpiresAtMs;

    public AuthTokens(String accessToken, String refreshToken, long accessExpiresAtMs) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.accessExpiresAtMs = accessExpiresAtMs;
    }
}
