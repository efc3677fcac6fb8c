/*
 * Talks to chat-completion HTTP endpoints over OkHttp: it builds JSON request bodies, sends them,
 * and parses whole replies in three response shapes into ChatChunk values holding text, tool calls
 * and token counts. HTTP clients come from clientFor, which derives one client per timeout from a
 * lazily made base client and caches it in a shared concurrent map. buildChatRequest makes a
 * chat/completions POST, and parseOpenAiResponse reads the choices[0].message reply form.
 * completeOnce builds either a generateContent or a messages request, runs it synchronously and
 * hands the body to parseGeminiResponse or parseClaudeResponse. buildHeaders starts every request
 * built here, and complete wraps a StreamChatCompletion body as a flow that runs on the IO
 * dispatcher when collected.
 */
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
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.internal.ChannelFlowOperatorImpl;
import kotlinx.coroutines.flow.internal.FusibleFlow;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class ChatApiClient {
    /**
     * Base client, created on the first getValue from the RetryPolicy(3) initializer; clientFor
     * copies its settings into each per-timeout client.
     */
    public static final Lazy clientHolder = LazyKt.lazy(new RetryPolicy(3));
    // Clients keyed by their timeout in seconds
    public static final ConcurrentHashMap cachedClients = new ConcurrentHashMap();
    /**
     * Set once in the static block below and attached to every request body built in this class.
     */
    public static final MediaType JSON_MEDIA_TYPE;

    /**
     * Returns the client for config.timeoutSeconds and builds it on a cache miss, copying the base
     * client through a builder with connect and read timeouts of that many seconds. For example,
     * two configs with timeoutSeconds 30 share one client under key 30L, while a config with 60
     * gets a second client. Other settings, including the write timeout, stay as in the base
     * client.
     */
    public static OkHttpClient clientFor(AiConfig config) {
        long seconds = config.timeoutSeconds;
        Long key = seconds;
        ConcurrentHashMap clients = cachedClients;
        OkHttpClient httpClient = (OkHttpClient) clients.get(key);
        if (httpClient == null) {
            OkHttpClient client = (OkHttpClient) clientHolder.getValue();
            client.getClass();
            OkHttpClient.Builder builder = new OkHttpClient.Builder(client);
            builder.connectTimeout(seconds, TimeUnit.SECONDS);
            builder.readTimeout(seconds, TimeUnit.SECONDS);
            OkHttpClient created = new OkHttpClient(builder);
            // Two threads can miss at the same time and both build a client. putIfAbsent keeps
            // whichever was stored first, and both callers return that one, so a key never maps to
            // two different clients.
            OkHttpClient httpClient2 = (OkHttpClient) clients.putIfAbsent(key, created);
            if (httpClient2 == null) {
                httpClient2 = created;
            }
            httpClient = httpClient2;
        }
        return httpClient;
    }

    /**
     * Builds the chat/completions POST. The body holds the model, the messages as role/content
     * objects in the given order, the stream flag, and a tools array only when tools is non-empty.
     * The key is sent as a Bearer Authorization header.
     */
    public static Request buildChatRequest(AiConfig config, String apiKey, List messages, List tools, boolean stream) {
        JsonObject root = new JsonObject();
        // JsonObject.put takes the value first and the key second, so this writes "model":
        // config.model. putBoolean below takes the key first.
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
        // With no tools, the "tools" field is left out entirely rather than sent as an empty
        // array.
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

                // Every tool gets this same object schema of string properties with no required
                // list, whatever the ToolSpec holds; only the name and description come from the
                // tool.
                String json = "{\"type\":\"object\",\"properties\":{\"elementId\":{\"type\":\"string\"},\"value\":{\"type\":\"string\"},\"url\":{\"type\":\"string\"},\"reason\":{\"type\":\"string\"},\"inputType\":{\"type\":\"string\"},\"commit\":{\"type\":\"string\"},\"fileUpload\":{\"type\":\"string\"},\"externalApp\":{\"type\":\"string\"},\"matchText\":{\"type\":\"string\"}}}";
                functionObject.put(new JsonObject(json), "parameters");

                toolObject.put(functionObject, "function");
                combination$iv$iv2.add(toolObject);
            }
            root.put(new JsonArray((ArrayList) combination$iv$iv2), "tools");
        }
        // baseUrl goes through StringUtils.trimTrailing with '/' before "/chat/completions" is
        // appended; completeOnce joins its URLs the same way.
        String requestUrl = StringUtils.trimTrailing(config.baseUrl, '/') + "/chat/completions";
        Request.Builder builder = buildHeaders(config, requestUrl, stream);
        // This is set after buildHeaders, and Request.Builder.header replaces any earlier value of
        // the same name, so this Authorization wins over one given in config.headers.
        builder.header("Authorization", "Bearer " + apiKey);
        String jsonString = root.toString();
        jsonString.getClass();
        MediaType mediaTypes = JSON_MEDIA_TYPE;
        builder.method("POST", UrlValidator.toRequestBody(jsonString, mediaTypes));
        return builder.build();
    }

    /**
     * Reads choices[0].message: its content (empty when absent) and its tool_calls. Each tool call
     * becomes ToolCall(id, name, arguments), with the id defaulting to empty and the arguments
     * kept as the raw string or "{}". Token counts come from usage.prompt_tokens and
     * usage.completion_tokens, each 0 when missing.
     */
    public static ChatChunk parseOpenAiResponse(String rawBody) {
        JsonObject root = new JsonObject(rawBody);
        JsonArray choices = root.getArray("choices");
        // Only the first choice is read; any further choices are ignored.
        JsonObject message = choices.get(0).getObject("message");

        JsonArray toolCalls = message.optArray("tool_calls");
        Iterable processedToolCalls = null;
        if (toolCalls != null) {
            // Builds one ToolCall per index given by rangeOf over the array size, in array order.
            IntRange rangeOf = CoroutineLauncher.rangeOf(0, toolCalls.items.size());
            Iterable $this$map$iv = rangeOf;
            Collection combination$iv$iv = new ArrayList(CollectionUtils4.capacityOf($this$map$iv));
            IntIterator indexIterator = (IntIterator) rangeOf.iterator();
            while (indexIterator.hasNext()) {
                int i = indexIterator.nextInt();
                JsonObject toolCall = toolCalls.get(i);
                JsonObject function = toolCall.getObject("function");
                String id = (String) Objects.requireNonNull(toolCall.optString("id", ""));
                String name = function.getString("name");
                String arguments = (String) Objects.requireNonNull(function.optString("arguments", "{}"));
                combination$iv$iv.add(new ToolCall(id, name, arguments));
            }
            processedToolCalls = combination$iv$iv;
        }
        List toolCallsList = (List) processedToolCalls;
        // A reply with no tool_calls array falls back to AppDefaults.EMPTY_LIST.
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

    /**
     * Walks the top-level content array. "text" blocks are collected for joining, and "tool_use"
     * blocks become ToolCalls whose arguments are the input object serialized back to JSON text;
     * blocks of any other type are skipped. Token counts come from usage.input_tokens and
     * usage.output_tokens, each 0 when missing.
     */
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
                String id = block.optString("id", "");
                id.getClass();
                String name = block.getString("name");
                JsonObject input = block.optObject("input");
                // A tool_use block without an input object gets "{}", so the arguments still hold
                // JSON object text.
                String arguments = input != null ? input.toString() : null;
                if (arguments == null) {
                    arguments = "{}";
                }
                collectedToolCalls.add(new ToolCall(id, name, arguments));
            }
        }

        JsonObject usage = root.optObject("usage");

        // Text blocks are joined in order with a newline; for example, blocks "Hi" and "there"
        // give "Hi\nthere".
        String content2 = CollectionUtils.joinToString((Iterable) collectedTextBlocks, "\n", null, null, null, 62);
        long inputTokens = usage != null ? usage.optLong("input_tokens", 0L) : 0L;
        long outputTokens = usage != null ? usage.optLong("output_tokens", 0L) : 0L;
        return new ChatChunk(content2, (List) collectedToolCalls, inputTokens, outputTokens);
    }

    /**
     * Reads candidates[0].content.parts. One part can add both a text and a function call, because
     * the two checks are independent. Token counts come from usageMetadata's promptTokenCount and
     * candidatesTokenCount, each 0 when missing.
     */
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
            if (parts.has("text")) {
                collectedTextBlocks.add(parts.getString("text"));
            }

            JsonObject functionCall = parts.optObject("functionCall");
            if (functionCall != null) {
                // No id is read from the part, so StringFormatter.formatId makes one from the part
                // index i and the "gemini-" prefix.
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

        // Text parts are joined with newlines in order, as in parseClaudeResponse.
        String content2 = CollectionUtils.joinToString((Iterable) collectedTextBlocks, "\n", null, null, null, 62);
        long inputTokens = usage != null ? usage.optLong("promptTokenCount", 0L) : 0L;
        long outputTokens = usage != null ? usage.optLong("candidatesTokenCount", 0L) : 0L;
        return new ChatChunk(content2, (List) collectedToolCalls, inputTokens, outputTokens);
    }

    /**
     * Starts a request with the URL, a fixed User-Agent, and an Accept of text/event-stream for
     * streams or application/json otherwise. It then applies config.headers in map order. Because
     * header() replaces same-named values, a config header can override User-Agent or Accept.
     */
    public static Request.Builder buildHeaders(AiConfig config, String url, boolean stream) {
        Request.Builder builder = new Request.Builder();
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

    /**
     * Returns a cold flow: nothing is sent until it is collected. This inlines what
     * flowOn(Dispatchers.IO) does, so the StreamChatCompletion body runs on the IO dispatcher
     * while values reach the collector in its own context.
     */
    public final Flow complete(AiConfig config, String apiKey, List messages, List tools) {
        // Each getClass call throws NullPointerException for a null argument before any flow is
        // built.
        apiKey.getClass();
        messages.getClass();
        tools.getClass();
        StreamChatCompletion streamChatCompletionCoroutine = new StreamChatCompletion(config, this, apiKey, messages, tools, null);
        Flow channel = FlowKt.flow(streamChatCompletionCoroutine);
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        CoroutineContext context = Dispatchers.getIO();
        // The IO dispatcher carries no Job, so this check passes here; it enforces the flowOn rule
        // that a flow's context may not hold a Job.
        if (context.get(Job.Key) != null) {
            String message = "Flow context cannot contain job in it. Had " + context;
            throw new IllegalArgumentException(message.toString());
        }
        // Run the stream on the IO dispatcher
        if (context != EmptyCoroutineContext.INSTANCE) {
            // A fusible flow takes the context change into itself instead of getting an extra
            // channel stage. Otherwise ChannelFlowOperatorImpl adds that stage, and
            // BufferOverflow.SUSPEND makes the producer wait while the buffer is full.
            if ((Object) channel instanceof FusibleFlow) {
                return ((FusibleFlow) (Object) channel).fuse(context, -3, BufferOverflow.SUSPEND);
            }
            return new ChannelFlowOperatorImpl(channel, context, -3, BufferOverflow.SUSPEND);
        }
        return channel;
    }

    // Tool parameters for Claude and Gemini: the same schema buildChatRequest sends.
    public static final String TOOL_PARAMETERS = "{\"type\":\"object\",\"properties\":{\"elementId\":{\"type\":\"string\"},\"value\":{\"type\":\"string\"},\"url\":{\"type\":\"string\"},\"reason\":{\"type\":\"string\"},\"inputType\":{\"type\":\"string\"},\"commit\":{\"type\":\"string\"},\"fileUpload\":{\"type\":\"string\"},\"externalApp\":{\"type\":\"string\"},\"matchText\":{\"type\":\"string\"}}}";

    /**
     * One whole (not streamed) reply from a Claude (messages API) or Gemini (generateContent)
     * endpoint; streamChatCompletion uses it for every profile but OPENAI_COMPATIBLE. A failing
     * status throws IOException.
     */
    public final ChatChunk completeOnce(AiConfig config, String apiKey, List messages, List tools) throws java.io.IOException {
        // Builds the request in two passes. First, messages are split into one system text plus a
        // list of turns, and tools become declarations. Then the body shape, URL and key header
        // are chosen by whether config.provider is GEMINI; any other provider gets the messages
        // API form.
        String base = StringUtils.trimTrailing(config.baseUrl, '/');
        boolean gemini = config.provider == ConnectionProfile.GEMINI;
        StringBuilder system = new StringBuilder();
        ArrayList turns = new ArrayList();
        for (Object item : messages) {
            ChatMessage message = (ChatMessage) item;
            // Both APIs take the system prompt apart from the turns.
            if (message.role.equals("system")) {
                // Several system messages are joined with newlines in order, so "A" then "B" gives
                // "A\nB"; the first one gets no leading newline.
                system.append(system.length() == 0 ? "" : "\n").append(message.content);
            } else if (gemini) {
                JsonObject part = new JsonObject().put(message.content, "text");
                ArrayList parts = new ArrayList();
                parts.add(part);
                // Gemini gets only "user" and "model" roles here. "assistant" maps to "model", and
                // any other non-system role, such as "tool", is sent as "user". Each turn carries
                // its content as a single text part.
                turns.add(new JsonObject().put(message.role.equals("assistant") ? "model" : "user", "role").put(new JsonArray(parts), "parts"));
            } else {
                // The messages API form passes the role and content through unchanged.
                turns.add(new JsonObject().put(message.role, "role").put(message.content, "content"));
            }
        }
        ArrayList toolList = new ArrayList();
        for (Object item : tools) {
            ToolSpec tool = (ToolSpec) item;
            // Every tool uses the same schema; the field is named "parameters" for Gemini and
            // "input_schema" for the messages API.
            toolList.add(new JsonObject().put(tool.name, "name").put(tool.description, "description").put(new JsonObject(TOOL_PARAMETERS), gemini ? "parameters" : "input_schema"));
        }
        JsonObject root = new JsonObject();
        String url;
        Request.Builder builder;
        if (gemini) {
            root.put(new JsonArray(turns), "contents");
            // systemInstruction and tools are added only when non-empty, and all function
            // declarations go into one tools entry.
            if (system.length() > 0) {
                ArrayList parts = new ArrayList();
                parts.add(new JsonObject().put(system.toString(), "text"));
                root.put(new JsonObject().put(new JsonArray(parts), "parts"), "systemInstruction");
            }
            if (!toolList.isEmpty()) {
                ArrayList declarations = new ArrayList();
                declarations.add(new JsonObject().put(new JsonArray(toolList), "functionDeclarations"));
                root.put(new JsonArray(declarations), "tools");
            }
            // The default base URL has no version; a base given with one is kept as it is.
            url = (base.endsWith("/v1beta") || base.endsWith("/v1") ? base : base + "/v1beta") + "/models/" + config.model + ":generateContent";
            builder = buildHeaders(config, url, false);
            // The key travels in the x-goog-api-key header rather than the URL. It is set after
            // buildHeaders, so it overrides a same-named config header.
            builder.header("x-goog-api-key", apiKey);
        } else {
            root.put(config.model, "model");
            // max_tokens is fixed at 4096 for every messages API call.
            root.put(4096, "max_tokens");
            if (system.length() > 0) {
                root.put(system.toString(), "system");
            }
            root.put(new JsonArray(turns), "messages");
            if (!toolList.isEmpty()) {
                root.put(new JsonArray(toolList), "tools");
            }
            // As for Gemini, a base already ending in "/v1" is kept; any other base gets "/v1"
            // added before "/messages".
            url = (base.endsWith("/v1") ? base : base + "/v1") + "/messages";
            builder = buildHeaders(config, url, false);
            builder.header("x-api-key", apiKey);
            // Both this header and x-api-key are set after buildHeaders, so they override config
            // headers of the same names.
            builder.header("anthropic-version", "2023-06-01");
        }
        builder.method("POST", UrlValidator.toRequestBody(root.toString(), JSON_MEDIA_TYPE));
        // execute() blocks the calling thread until the reply arrives. The try-with-resources
        // closes the response on every path, including the throw below.
        try (okhttp3.Response response = clientFor(config).newCall(builder.build()).execute()) {
            // A null response body is treated as empty text.
            String body = response.body() != null ? response.body().string() : "";
            if (!response.isSuccessful()) {
                // The request id comes from x-request-id, else from request-id, and is null when
                // neither header is present. Retry-After is passed as raw header text or null.
                String requestId = response.header("x-request-id") != null ? response.header("x-request-id") : response.header("request-id");
                throw new ModelHttpException(response.code(), response.header("Retry-After"), requestId);
            }
            // The parser follows the same gemini choice that shaped the request.
            return gemini ? parseGeminiResponse(body) : parseClaudeResponse(body);
        }
    }

    static {
        JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");
    }
}
