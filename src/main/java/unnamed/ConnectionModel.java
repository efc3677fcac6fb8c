package unnamed;

import java.util.Collections;

import okhttp3.Response;

/**
 * The model a settings dialog's "test connection" talks to: one whole, unstreamed reply. It
 * blocks, so callers run it off the main thread.
 */
public final class ConnectionModel {
    public final AiConfig config;
    public final String apiKey;

    public ConnectionModel(AiConfig config, String apiKey) {
        this.config = config;
        this.apiKey = apiKey;
    }

    /** Sends prompt as one user message and returns the reply text; a failing status throws. */
    public final String complete(String prompt) throws java.io.IOException {
        java.util.List messages = Collections.singletonList(new ChatMessage("user", prompt));
        if (config.provider != ConnectionProfile.OPENAI_COMPATIBLE) {
            return new ChatApiClient().completeOnce(config, apiKey, messages, Collections.emptyList()).text;
        }
        try (Response response = ChatApiClient.clientFor(config).newCall(ChatApiClient.buildChatRequest(config, apiKey, messages, Collections.emptyList(), false)).execute()) {
            String body = response.body() != null ? response.body().string() : "";
            if (!response.isSuccessful()) {
                throw new ModelHttpException(response.code(), response.header("Retry-After"), response.header("x-request-id"));
            }
            return ChatApiClient.parseOpenAiResponse(body).text;
        }
    }
}
