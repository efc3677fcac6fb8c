package unnamed;

/**
 * A device login code: the user opens verificationUri and confirms userCode there, while the app
 * polls with deviceCode every intervalMs until expiresAtMs.
 */
public final class DeviceLoginCode {
    public final String deviceCode;
    public final String userCode;
    public final String verificationUri;
    public final long intervalMs;
    public final long expiresAtMs;

    public DeviceLoginCode(String deviceCode, String userCode, String verificationUri, long intervalMs, long expiresAtMs) {
        this.deviceCode = deviceCode;
        this.userCode = userCode;
        this.verificationUri = verificationUri;
        this.intervalMs = intervalMs;
        this.expiresAtMs = expiresAtMs;
    }
}
