// ai (area A3/A4) — MainActivity members waiting for the agent store (TabSessionManager.kt) to compile,
// i.e. for BrowserDatabase in main with the agent DAO (see /tmp/needs/db.md). Move into /tmp/ma/ai.java then.
import unnamed.ActivityRef;
import unnamed.DbHolder;
import unnamed.TabSessionManager;

    // The one agent store: every caller reaches the agent state as stateStore().getRepository().
    private TabSessionManager agentStore;

    public final TabSessionManager stateStore() {
        if (agentStore == null) {
            agentStore = new TabSessionManager(new DbHolder(getDatabase()));
            // The panel follows the store: ActivityRef hands each state to updateAgentPanel. A Java
            // lambda stands for the suspend block; collect never returns while the activity lives.
            TabSessionManager store = agentStore;
            CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(this), null,
                    (kotlin.jvm.functions.Function2<Object, Object, Object>) (scope, continuation) ->
                            store.getRepository().collect(new ActivityRef(this), (kotlin.coroutines.Continuation) continuation), 3);
        }
        return agentStore;
    }

    /** Resumes a paused run from where it stopped (MCL default, ActionClickListener2 2). */
    public final void onPageReloaded(String conversationId) {
        AgentRunSnapshot run = stateStore().getRepository().getValue().runs.get(conversationId);
        if (run != null) {
            startAiTask(this, run.goal, conversationId, null, 4);
        }
    }

    // startAiTask (run form: activity, goal, conversationId, Function0 callback, mask; mask 2 = current/new
    // conversation, 4 = no callback) and the panel form startAiTask$default(activity, goal, autoSend, mask)
    // are NOT written: the run form builds RemovableTask, which waits on the executor (see notes ai.md).
