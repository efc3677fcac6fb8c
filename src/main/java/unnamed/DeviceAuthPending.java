package unnamed;

/** Device-token poll: the user has not confirmed the code yet (HTTP 428); poll again. */
public final class DeviceAuthPending {
    public static final DeviceAuthPending INSTANCE = new DeviceAuthPending();
}
