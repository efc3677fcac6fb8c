package unnamed;

/**
 * What the model settings dialog holds when it is saved (MainActivity.readModelConfig). A blank
 * apiKey keeps the stored one.
 */
public final class ModelConfig {
    public final ConnectionProfile kind;
    public final String name;
    public final String baseUrl;
    public final String chatModel;
    public final String visionModel;
    public final String apiKey;

    public ModelConfig(ConnectionProfile kind, String name, String baseUrl, String chatModel, String visionModel, String apiKey) {
        this.kind = kind;
        this.name = name;
        this.baseUrl = baseUrl;
        this.chatModel = chatModel;
        this.visionModel = visionModel;
        this.apiKey = apiKey;
    }
}
