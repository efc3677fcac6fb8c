package unnamed;

import com.kh.browser.MainActivity;

import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * The function reference activity::updateAgentPanel. ActivityRef compares collectors through it,
 * so two collectors of one activity count as the same.
 */
public final class UpdateAgentPanelReference extends FunctionReferenceImpl {
    public UpdateAgentPanelReference(MainActivity activity) {
        super(1, activity, MainActivity.class, "updateAgentPanel", "updateAgentPanel(Lunnamed/AgentRuntimeState;)V", 0);
    }
}
