package unnamed;

/** A live agent session of TabSessionManager's sessions map (keyed by conversation id). */
public final class AgentSession {
}
