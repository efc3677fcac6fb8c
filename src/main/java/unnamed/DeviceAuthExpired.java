package unnamed;

/** Device-token poll: the device code expired (400 expired_token); a new code is needed. */
public final class DeviceAuthExpired {
    public static final DeviceAuthExpired INSTANCE = new DeviceAuthExpired();
}
