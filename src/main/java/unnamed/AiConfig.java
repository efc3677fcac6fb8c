package unnamed;

import java.util.Map;

/**
 * The saved model settings (ModelConfigSaver writes them). The API key is kept encrypted apart and
 * is handed to ChatApiClient separately.
 */
public final class AiConfig {
    public final ConnectionProfile provider;
    public final String name;
    public final String baseUrl;
    public final String model;
    public final String visionModel;
    public final ConnectionMode mode;
    public final long timeoutSeconds;
    // Extra request headers sent with every call.
    public final Map<String, String> headers;

    public AiConfig(ConnectionProfile provider, String name, String baseUrl, String model, String visionModel, ConnectionMode mode, long timeoutSeconds, Map<String, String> headers) {
        this.provider = provider;
        this.name = name;
        this.baseUrl = baseUrl;
        this.model = model;
        this.visionModel = visionModel;
        this.mode = mode;
        this.timeoutSeconds = timeoutSeconds;
        this.headers = headers;
    }
}
