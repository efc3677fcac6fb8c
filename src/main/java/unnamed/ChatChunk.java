package unnamed;

import java.util.List;

/** A whole (not streamed) model reply: text, tool calls and token counts. */
public final class ChatChunk {
    public final String text;
    public final List<ToolCall> toolCalls;
    public final long inputTokens;
    public final long outputTokens;

    public ChatChunk(String text, List<ToolCall> toolCalls, long inputTokens, long outputTokens) {
        this.text = text;
        this.toolCalls = toolCalls;
        this.inputTokens = inputTokens;
        this.outputTokens = outputTokens;
    }
}
