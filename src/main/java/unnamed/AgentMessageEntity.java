/*
 * Holds one stored message as final fields fixed by the constructor, read back through accessors
 * named after its columns. insertOpenTab writes rows of this shape directly in SQL, with kind set
 * to TAB.
 */
package unnamed;

/**
 * One message of an agent conversation, Room table `agent_messages`. sequence orders the
 * messages within their conversation.
 */
public final class AgentMessageEntity {
    /**
     * For a TAB message this is conversationId + ":" + tabId, so recording the same tab again
     * replaces the earlier row through INSERT OR REPLACE.
     */
    public final String id;
    public final String conversationId;
    public final String kind;
    /**
     * For TAB messages, content holds the page url, summary its title and state its domain.
     */
    public final String content;
    public final String summary;
    public final String state;
    /**
     * insertOpenTab takes MAX(sequence) + 1 within the conversation, or 1 when it has no messages;
     * after messages 1 to 4 the tab becomes 5.
     */
    public final long sequence;
    public final long createdAt;

    public AgentMessageEntity(String id, String conversationId, String kind, String content, String summary, String state, long sequence, long createdAt) {
        this.id = id;
        this.conversationId = conversationId;
        this.kind = kind;
        this.content = content;
        this.summary = summary;
        this.state = state;
        this.sequence = sequence;
        this.createdAt = createdAt;
    }

    // Accessors in the form the insert adapter calls.
    public final String id() {
        return this.id;
    }

    public final String conversationId() {
        return this.conversationId;
    }

    public final String kind() {
        return this.kind;
    }

    public final String content() {
        return this.content;
    }

    public final String summary() {
        return this.summary;
    }

    public final String state() {
        return this.state;
    }

    public final long sequence() {
        return this.sequence;
    }

    public final long createdAt() {
        return this.createdAt;
    }
}
