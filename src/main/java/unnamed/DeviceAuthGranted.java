package unnamed;

/** Device-token poll: the user confirmed; these are the new session's tokens. */
public final class DeviceAuthGranted {
    public final AuthTokens tokens;

    public DeviceAuthGranted(AuthTokens tokens) {
        this.tokens = tokens;
    }
}
