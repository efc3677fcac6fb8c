package unnamed;

/**
 * An agent action waiting for the user's approval (AgentActionHandler 0); agentId keys the waiting
 * job, resolved once approved or denied.
 */
public final class ConfirmDeferred extends Card {
    public final String agentId;
    public final String text;
    public final String detail;
    public boolean resolved;

    public ConfirmDeferred(String agentId, String text, String detail) {
        this.agentId = agentId;
        this.text = text;
        this.detail = detail;
    }

    @Override
    public final String getId() {
        return agentId;
    }
}
