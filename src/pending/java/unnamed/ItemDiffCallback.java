package unnamed;

/**
 * Kind 0 compares ChatMessages, any other kind compares HistoryEntries.
 */
public final class ItemDiffCallback extends LifecycleScopes {
    public final int kind;

    public ItemDiffCallback(int i) {
        super();
        this.kind = i;
    }

    @Override
    public final boolean areItemsTheSame(Object obj, Object obj2) {
        boolean same;
        switch (this.kind) {
            case 0:
                same = ((ChatMessage) obj).equals((ChatMessage) obj2);
                break;
            default:
                same = ((HistoryEntry) obj).equals((HistoryEntry) obj2);
                break;
        }
        return same;
    }

    @Override
    public final boolean areContentsTheSame(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                ChatMessage chatMessage = (ChatMessage) obj;
                ChatMessage chatMessage2 = (ChatMessage) obj2;
                return ObjectUtils.equal(chatMessage.id(), chatMessage2.id());
            default:
                HistoryEntry historyEntry = (HistoryEntry) obj;
                HistoryEntry historyEntry2 = (HistoryEntry) obj2;
                return ObjectUtils.equal(historyEntry.id(), historyEntry2.id());
        }
    }
}
