package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public final class ChatApiClient {
    public static final LazyHolder2 clientHolder = new LazyHolder2(new RetryPolicy(3));
    // Clients keyed by their timeout in seconds
    public static final ConcurrentHashMap cachedClients = new ConcurrentHashMap();
    public static final MediaTypes JSON_MEDIA_TYPE;

    public static HttpClient clientFor(AiConfig config) {
        long seconds = config.timeoutSeconds;
        Long key = seconds;
        ConcurrentHashMap clients = cachedClients;
        HttpClient httpClient = (HttpClient) clients.get(key);
        if (httpClient == null) {
            HttpClient client = (HttpClient) clientHolder.getValue();
            client.getClass();
            HttpClientBuilder builder = new HttpClientBuilder(client);
            builder.connectTimeout = Durations.toDuration(seconds, TimeUnit.SECONDS);
            builder.readTimeout = Durations.toDuration(seconds, TimeUnit.SECONDS);
            HttpClient created = new HttpClient(builder);
            HttpClient httpClient2 = (HttpClient) clients.putIfAbsent(key, created);
            if (httpClient2 == null) {
                httpClient2 = created;
            }
            httpClient = httpClient2;
        }
        return httpClient;
    }

    public static ApiRequest buildChatRequest(AiConfig config, String apiKey, List messages, List tools, boolean stream) {
        JsonObject root = new JsonObject();
        root.put(config.model, "model");

        Iterable $this$map$iv = (Iterable) messages;
        Collection combination$iv$iv = new ArrayList(CollectionUtils4.capacityOf($this$map$iv));
        Iterator iterator2 = $this$map$iv.iterator();
        while (iterator2.hasNext()) {
            ChatMessage message = (ChatMessage) iterator2.next();
            ChatMessage it = (ChatMessage) message;
            JsonObject messageObject = new JsonObject();
            messageObject.put(it.role, "role");
            messageObject.put(it.content, "content");

            combination$iv$iv.add(messageObject);
        }
        root.put(new JsonArray((ArrayList) combination$iv$iv), "messages");
        root.putBoolean("stream", stream);
        if (!tools.isEmpty()) {
            Iterable $this$map$iv2 = (Iterable) tools;
            Collection combination$iv$iv2 = new ArrayList(CollectionUtils4.capacityOf($this$map$iv2));
            Iterator iterator = $this$map$iv2.iterator();
            while (iterator.hasNext()) {
                ToolSpec t = (ToolSpec) iterator.next();
                ToolSpec it = (ToolSpec) t;
                JsonObject toolObject = new JsonObject();
                toolObject.put("function", "type");
                JsonObject functionObject = new JsonObject();
                functionObject.put(it.name, "name");
                functionObject.put(it.description, "description");

                String json = "{\"type\":\"object\",\"properties\":{\"elementId\":{\"type\":\"string\"},\"value\":{\"type\":\"string\"},\"url\":{\"type\":\"string\"},\"reason\":{\"type\":\"string\"},\"inputType\":{\"type\":\"string\"},\"commit\":{\"type\":\"string\"},\"fileUpload\":{\"type\":\"string\"},\"externalApp\":{\"type\":\"string\"},\"matchText\":{\"type\":\"string\"}}}";
                functionObject.put(new JsonObject(json), "parameters");

                toolObject.put(functionObject, "function");
                combination$iv$iv2.add(toolObject);
            }
            root.put(new JsonArray((ArrayList) combination$iv$iv2), "tools");
        }
        String requestUrl = StringUtils.trimTrailing(config.baseUrl, '/') + "/chat/completions";
        RequestBuilder builder = buildHeaders(config, requestUrl, stream);
        builder.header("Authorization", "Bearer " + apiKey);
        String jsonString = root.toString();
        jsonString.getClass();
        MediaTypes mediaTypes = JSON_MEDIA_TYPE;
        builder.method("POST", UrlValidator.toRequestBody(jsonString, mediaTypes));
        return new ApiRequest(builder);
    }

    public static ChatChunk parseOpenAiResponse(String rawBody) {
        JsonObject root = new JsonObject(rawBody);
        JsonArray choices = root.getArray("choices");
        JsonObject message = choices.get(0).getObject("message");

        JsonArray toolCalls = message.optArray("tool_calls");
        Iterable processedToolCalls = null;
        if (toolCalls != null) {
            IndexRange rangeOf = CoroutineLauncher.rangeOf(0, toolCalls.items.size());
            Iterable $this$map$iv = rangeOf;
            Collection combination$iv$iv = new ArrayList(CollectionUtils4.capacityOf($this$map$iv));
            IndexStepIterator indexIterator = (IndexStepIterator) rangeOf.iterator();
            while (indexIterator.hasNext()) {
                int i = indexIterator.nextInt();
                JsonObject toolCall = toolCalls.get(i);
                JsonObject function = toolCall.getObject("function");
                String id = (String) Objects.requireNonNull(toolCall.optString("", ""));
                String name = function.getString("name");
                String arguments = (String) Objects.requireNonNull(function.optString("arguments", "{}"));
                combination$iv$iv.add(new ToolCall(id, name, arguments));
            }
            processedToolCalls = combination$iv$iv;
        }
        List toolCallsList = (List) processedToolCalls;
        if (toolCallsList == null) {
            toolCallsList = (List) AppDefaults.EMPTY_LIST;
        }

        JsonObject usage = root.optObject("usage");

        String rawNullableString = message.optString("content", "");
        String content = (String) Objects.requireNonNull(rawNullableString);
        long inputTokens = usage != null ? usage.optLong("prompt_tokens", 0L) : 0L;
        long outputTokens = usage != null ? usage.optLong("completion_tokens", 0L) : 0L;
        return new ChatChunk(content, toolCallsList, inputTokens, outputTokens);
    }

    public static ChatChunk parseClaudeResponse(String rawBody) {
        JsonObject root = new JsonObject(rawBody);
        JsonArray content = root.getArray("content");
        List collectedTextBlocks = new ArrayList();
        List collectedToolCalls = new ArrayList();

        int size = content.items.size();
        for (int i = 0; i < size; i++) {
            JsonObject block = content.get(i);
            String type = block.optString("type", "");

            if (ObjectUtils.equalTo(type, "text")) {
                collectedTextBlocks.add(block.optString("text", ""));
                continue;
            }
            if (ObjectUtils.equalTo(type, "tool_use")) {
                String id = block.optString("", "");
                id.getClass();
                String name = block.getString("name");
                JsonObject input = block.optObject("input");
                String arguments = input != null ? input.toString() : null;
                if (arguments == null) {
                    arguments = "{}";
                }
                collectedToolCalls.add(new ToolCall(id, name, arguments));
            }
        }

        JsonObject usage = root.optObject("usage");

        String content2 = CollectionUtils.joinToString((Iterable) collectedTextBlocks, "\n", null, null, null, 62);
        long inputTokens = usage != null ? usage.optLong("input_tokens", 0L) : 0L;
        long outputTokens = usage != null ? usage.optLong("output_tokens", 0L) : 0L;
        return new ChatChunk(content2, (List) collectedToolCalls, inputTokens, outputTokens);
    }

    public static ChatChunk parseGeminiResponse(String rawBody) {
        JsonObject root = new JsonObject(rawBody);
        JsonArray content = root.getArray("candidates").get(0)
                .getObject("content")
                .getArray("parts");
        List collectedTextBlocks = new ArrayList();
        List collectedToolCalls = new ArrayList();

        int size = content.items.size();
        for (int i = 0; i < size; i++) {
            JsonObject parts = content.get(i);
            if (parts.map.containsKey("text")) {
                collectedTextBlocks.add(parts.getString("text"));
            }

            JsonObject functionCall = parts.optObject("functionCall");
            if (functionCall != null) {
                String id = StringFormatter.formatId(i, "gemini-");
                String name = functionCall.getString("name");
                JsonObject input = functionCall.optObject("args");
                String arguments = input != null ? input.toString() : null;
                if (arguments == null) {
                    arguments = "{}";
                }
                collectedToolCalls.add(new ToolCall(id, name, arguments));
            }
        }

        JsonObject usage = root.optObject("usageMetadata");

        String content2 = CollectionUtils.joinToString((Iterable) collectedTextBlocks, "\n", null, null, null, 62);
        long inputTokens = usage != null ? usage.optLong("promptTokenCount", 0L) : 0L;
        long outputTokens = usage != null ? usage.optLong("candidatesTokenCount", 0L) : 0L;
        return new ChatChunk(content2, (List) collectedToolCalls, inputTokens, outputTokens);
    }

    public static RequestBuilder buildHeaders(AiConfig config, String url, boolean stream) {
        RequestBuilder builder = new RequestBuilder();
        builder.url(url);
        builder.header("User-Agent", "SampleClient/Android");
        builder.header("Accept", stream ? "text/event-stream" : "application/json");
        Set headers = config.headers.entrySet();
        Iterator iterator = headers.iterator();
        while (iterator.hasNext()) {
            Map.Entry header = (Map.Entry) iterator.next();
            Map.Entry h = (Map.Entry) header;
            builder.header((String) h.getKey(), (String) h.getValue());
        }
        return builder;
    }

    public final ValueStream complete(AiConfig config, String apiKey, List messages, List tools) {
        apiKey.getClass();
        messages.getClass();
        tools.getClass();
        StreamChatCompletion streamChatCompletionCoroutine = new StreamChatCompletion(config, this, apiKey, messages, tools, null);
        TaggedHolder channel = new TaggedHolder(16, streamChatCompletionCoroutine);
        DefaultScheduler defaultDispatcher = DispatcherProvider.DEFAULT;
        DispatcherContext context = IoDispatcher.IO;
        if (context.get(JobKey.KEY) != null) {
            String message = "Flow context cannot contain job in it. Had " + context;
            throw new IllegalArgumentException(message.toString());
        }
        // Run the stream on the IO dispatcher
        if (context != EmptyContext.INSTANCE) {
            if ((Object) channel instanceof Sender) {
                return Sender.wrap((Sender) (Object) channel, context, 0, null, 6);
            }
            return new ContextSwitchingFlow(channel, context, 0, null, 12);
        }
        return channel;
    }

    static {
        JSON_MEDIA_TYPE = BuildersKt.parseMediaType("application/json; charset=utf-8");
    }
}
