/*
 * Turns one chat completion into a sequence of agent events on a flow collector. A mode other than
 * DIRECT throws at once. Providers that are not OpenAI-compatible get a single blocking call on
 * the IO dispatcher, and its text, tool calls and usage are replayed as events. OpenAI-compatible
 * providers get a streaming request that is read as server-sent events: text and reasoning deltas
 * are emitted as they arrive, while tool-call fragments are gathered per index and emitted only
 * after the stream ends. Successful paths end with Done, and HTTP or call failures emit an
 * ErrorEvent without Done.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import unnamed.ChatMessage as ModelMessage
import unnamed.JsonObject as JsonMap
import unnamed.ToolSpec as ToolDefinition
import unnamed.UsageBase as AgentEvent

internal suspend fun FlowCollector<AgentEvent>.streamChatCompletion(
    config: AiConfig,
    client: ChatApiClient,
    model: String,
    tools: List<ToolDefinition>,
    messages: List<ModelMessage>
) {
    if (config.mode != ConnectionMode.DIRECT) {
        throw IllegalArgumentException("模型网关尚未启用")
    }
    if (config.provider != ConnectionProfile.OPENAI_COMPATIBLE) {
        runCatching {
            withContext(Dispatchers.IO) {
                client.completeOnce(config, model, messages, tools)
            }
        }.onFailure { throwable ->
            emit(ErrorEvent(createErrorInfo(config.name, throwable)))
            // This is a non-local return from the inline lambda, so it ends the whole function and
            // skips the streaming path.
            return
        }.onSuccess { response ->
            if (response.text.isNotBlank()) emit(TextEvent(response.text))
            response.toolCalls.forEach { emit(ToolCallEvent(it)) }
            // Usage is emitted only if either count is positive, so a response reporting 0 and 0
            // produces no TokenUsage.
            if (response.inputTokens > 0L || response.outputTokens > 0L) {
                emit(
                    TokenUsage(
                        response.inputTokens,
                        response.outputTokens
                    )
                )
            }
            emit(Done)
            // Returning here means the streaming code below runs only for OpenAI-compatible
            // providers.
            return
        }
    }
    val request = ChatApiClient.buildChatRequest(
        config,
        model,
        messages,
        tools,
        true
    )
    // The use block closes the response on every exit, including the early error return.
    ChatApiClient.clientFor(config).newCall(request).execute().use { response ->
        if (!response.isSuccessful) {
            response.body?.close()
            val retryAfter = response.header("Retry-After")
            // The request id is taken from x-request-id, falling back to request-id, and may be
            // null if neither header is present.
            val requestId = response.header("x-request-id")
                ?: response.header("request-id")
            emit(
                ErrorEvent(
                    createErrorInfo(
                        status = response.code,
                        providerName = config.name,
                        retryAfter = retryAfter,
                        requestId = requestId
                    )
                )
            )
            return
        }
        // Tool call fragments arrive spread over several chunks, keyed by their index
        val calls = mutableMapOf<Int, ToolCallBuilder>()
        response.body!!.source().use { source ->
            while (!source.exhausted()) {
                val line = source.readUtf8Line() ?: break
                // Server-sent events: skip blank lines, comments and non-data fields
                if (line.isEmpty() || line.startsWith(":")) continue
                if (!line.startsWith("data:")) continue
                val payload = line.removePrefix("data:").trim()
                // The [DONE] sentinel stops reading, and control falls through to emitting the
                // gathered tool calls and Done.
                if (payload == "[DONE]") break
                // A payload that fails to parse as JSON is skipped without an event.
                val json = runCatching { JsonMap(payload) }.getOrNull() ?: continue
                val delta = json.optArray("choices")?.optObject(0)?.optObject("delta")
                if (delta != null) {
                    delta.optString("content", "").takeIf { it.isNotEmpty() }?.let {
                        emit(TextEvent(it))
                    }
                    delta.optString("reasoning_content", "").takeIf {
                        it.isNotEmpty()
                    }?.let { emit(ReasoningEvent(it)) }
                    delta.optArray("tool_calls")?.let { array ->
                        for (indexPosition in 0 until array.size) {
                            val item = array.optObject(indexPosition) ?: continue
                            val callIndex = item.optInt(indexPosition, "index")
                            // Fragments with the same index share one builder. Id and name are
                            // overwritten only by non-empty values, and arguments are appended in
                            // arrival order, so pieces "{\"q\":" and "1}" join into "{\"q\":1}".
                            val builder = calls.getOrPut(callIndex) { ToolCallBuilder() }
                            item.optString("id", "").takeIf { it.isNotEmpty() }
                                ?.let { builder.id = it }
                            item.optObject("function")?.let { function ->
                                function.optString("name", "").takeIf { it.isNotEmpty() }
                                    ?.let { builder.name = it }
                                builder.arguments.append(function.optString("arguments", ""))
                            }
                        }
                    }
                }
                // Usage comes in the last chunk, whose choices are empty.
                json.optObject("usage")?.let { usage ->
                    val inputTokens = usage.optLong("prompt_tokens", 0L)
                    // Every usage chunk emits a TokenUsage, even with zero counts, unlike the
                    // blocking path.
                    val outputTokens = usage.optLong("completion_tokens", 0L)
                    emit(
                        TokenUsage(
                            inputTokens,
                            outputTokens
                        )
                    )
                }
            }
        }
        // Builders without a name are dropped, and the rest come out in the order their index was
        // first seen. A missing id becomes "call-" plus the name, so "search" gives "call-search",
        // and empty arguments become "{}".
        calls.values.filter { it.name.isNotBlank() }.forEach { builder ->
            emit(
                ToolCallEvent(
                    ToolCall(
                        id = builder.id.ifBlank { "call-${builder.name}" },
                        name = builder.name,
                        argumentsJson = builder.arguments.toString().ifBlank { "{}" }
                    )
                )
            )
        }
        // Done is emitted only after the body is consumed and all tool calls have been sent.
        emit(Done)
    }
}
