package unnamed;

/**
 * One signed-in session: the tokens, when the access token expires (epoch ms) and the account.
 */
public final class AccountSession {
    public final String accessToken;
    public final String refreshToken;
    public final long accessExpiresAtMs;
    public final AccountProfile account;

    public AccountSession(String accessToken, String refreshToken, long accessExpiresAtMs, AccountProfile account) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.accessExpiresAtMs = accessExpiresAtMs;
        this.account = account;
    }
}
