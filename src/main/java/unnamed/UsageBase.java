package unnamed;

/**
 * Base of the events a model reply stream emits (text, tool call, token usage, error, done).
 */
public abstract class UsageBase {
}
