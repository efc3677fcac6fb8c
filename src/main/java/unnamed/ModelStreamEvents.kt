package unnamed

// Events of one model reply stream (ChatApiClient.complete); TokenUsage is the usage event.

/** A piece of answer text. */
class TextEvent(val text: String) : UsageBase()

/** A piece of the model's reasoning text. */
class ReasoningEvent(val text: String) : UsageBase()

/** A complete tool call. */
class ToolCallEvent(val call: ToolCall) : UsageBase()

/** The call failed; nothing follows. */
class ErrorEvent(val error: ErrorInfo) : UsageBase()

/** The reply is complete. */
object Done : UsageBase()

/** Gathers the fragments of one streamed tool call. */
class ToolCallBuilder {
    var id: String = ""
    var name: String = ""
    val arguments = StringBuilder()
}
