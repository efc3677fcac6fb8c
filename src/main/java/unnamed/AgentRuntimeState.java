/*
 * Holds the agent's conversations, the selected conversation id, runs keyed by string and a loaded
 * flag in final fields, with value equality and a masked copy helper. The list and map are stored
 * as passed, so changes made through the caller's references remain visible here.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Runtime state of the agent: conversations, the current conversation, runs and whether it has loaded. */
public final class AgentRuntimeState {
    public final List<AgentConversationState> conversations;
    public final String currentConversationId;
    public final Map<String, AgentRunSnapshot> runs;
    public final boolean loaded;

    public AgentRuntimeState(
            List<AgentConversationState> conversations,
            String currentConversationId,
            Map<String, AgentRunSnapshot> runs,
            boolean loaded
    ) {
        this.conversations = conversations;
        this.currentConversationId = currentConversationId;
        this.runs = runs;
        this.loaded = loaded;
    }

    /** Copies the state; each set bit of the mask keeps the corresponding old value. */
    public static AgentRuntimeState copy(
            AgentRuntimeState state,
            ArrayList<AgentConversationState> conversations,
            String currentId,
            LinkedHashMap<String, AgentRunSnapshot> runs,
            int mask
    ) {
        // Bit 1 selects conversations, bit 2 currentConversationId and bit 4 runs, and loaded is
        // always taken from state. For mask 5 the result has the old conversations and runs and
        // the passed currentId; for mask 0 every passed value is used, null included.
        Map<String, AgentRunSnapshot> newRuns = runs;
        List<AgentConversationState> newConversations = conversations;
        if ((mask & 1) != 0) newConversations = state.conversations;
        if ((mask & 2) != 0) currentId = state.currentConversationId;
        if ((mask & 4) != 0) newRuns = state.runs;
        return new AgentRuntimeState(newConversations, currentId, newRuns, state.loaded);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AgentRuntimeState)) {
            return false;
        }
        AgentRuntimeState that = (AgentRuntimeState) other;
        return ObjectUtils.areEqual(this.conversations, that.conversations)
                && ObjectUtils.areEqual(this.currentConversationId, that.currentConversationId)
                && ObjectUtils.areEqual(this.runs, that.runs)
                && this.loaded == that.loaded;
    }

    @Override
    public int hashCode() {
        // Combines the fields as ((conversations*31 + id)*31 + runs)*31 + loaded. conversations
        // and runs must be non-null here, although equals tolerates nulls; only
        // currentConversationId is null-checked.
        int result = this.conversations.hashCode() * 31;
        result = (result + (this.currentConversationId == null ? 0 : this.currentConversationId.hashCode())) * 31;
        result = (this.runs.hashCode() + result) * 31;
        return Boolean.hashCode(this.loaded) + result;
    }

    @Override
    public String toString() {
        return "AgentRuntimeState(conversations=" + this.conversations + ", currentConversationId=" + this.currentConversationId
                + ", runs=" + this.runs + ", loaded=" + this.loaded + ")";
    }
}
