package unnamed;

/** DIRECT calls the model endpoint with the user's key; GATEWAY (a hosted gateway) is not offered yet. */
public enum ConnectionMode {
    DIRECT,
    GATEWAY
}
