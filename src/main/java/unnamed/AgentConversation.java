/*
 * Holds one stored conversation as final fields set once by the constructor, with each column
 * readable through two accessor forms that return the same value. toState turns a row into the
 * listed conversation state and leaves createdAt out, while getTabCreatedAt reads that column
 * straight from the table.
 */
package unnamed;

/**
 * One row of the Room table `agent_conversations`: an AI agent chat session.
 */
public final class AgentConversation {
    public final String id;
    public final String title;
    public final String authorization;
    /**
     * setBackground raises this by one each time the conversation is updated in the background,
     * and sets it back to 0 when the conversation is opened.
     */
    public final int unreadCount;
    /**
     * getTabCreatedAt returns this column, or the current time when no row has the id.
     */
    public final long createdAt;
    /**
     * Only the background update moves this to now; opening the conversation sets lastViewedAt
     * instead and leaves this value alone.
     */
    public final long updatedAt;
    public final long lastViewedAt;

    public AgentConversation(String id, String title, String authorization, int unreadCount, long createdAt, long updatedAt, long lastViewedAt) {
        this.id = id;
        this.title = title;
        this.authorization = authorization;
        this.unreadCount = unreadCount;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.lastViewedAt = lastViewedAt;
    }

    // The insert adapter reads x(), the update adapter getX(); both give the same fields.
    public final String id() {
        return this.id;
    }

    public final String title() {
        return this.title;
    }

    public final String authorization() {
        return this.authorization;
    }

    public final int unreadCount() {
        return this.unreadCount;
    }

    public final long createdAt() {
        return this.createdAt;
    }

    public final long updatedAt() {
        return this.updatedAt;
    }

    public final long lastViewedAt() {
        return this.lastViewedAt;
    }

    public final String getId() {
        return this.id;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getAuthorization() {
        return this.authorization;
    }

    public final int getUnreadCount() {
        return this.unreadCount;
    }

    public final long getCreatedAt() {
        return this.createdAt;
    }

    public final long getUpdatedAt() {
        return this.updatedAt;
    }

    public final long getLastViewedAt() {
        return this.lastViewedAt;
    }
}
