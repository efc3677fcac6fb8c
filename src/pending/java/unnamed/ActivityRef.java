package unnamed;

import com.kh.browser.MainActivity;

public final class ActivityRef implements c10 {
    public final MainActivity activity;

    public ActivityRef(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean equals(Object other) {
        return (other instanceof c10) && (other instanceof ActivityRef) &&
                new UpdateAgentPanelReference(this.activity).equals(
                        new UpdateAgentPanelReference(((ActivityRef) other).activity));
    }

    @Override
    public final int hashCode() {
        return new UpdateAgentPanelReference(this.activity).hashCode();
    }

    @Override
    public final Object k(Object value, to continuation) {
        // A value that is not an AgentRuntimeState throws ClassCastException.
        this.activity.updateAgentPanel((AgentRuntimeState) value);
        return ya1.a;
    }
}
