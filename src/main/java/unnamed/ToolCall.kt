package unnamed

/** A tool call the model asked for; argumentsJson is a JSON object text. */
class ToolCall(val id: String, val name: String, val argumentsJson: String)
