package unnamed;

/**
 * One item of an agent conversation thread (user message, answer, error ...); the id keys it in
 * the thread list and in the stored history.
 */
public abstract class Card {
    public abstract String getId();

    // The same id, in the accessor form HistoryRowWriter and ItemDiffCallback call.
    public final String id() {
        return getId();
    }
}
