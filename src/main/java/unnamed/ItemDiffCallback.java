package unnamed;

import androidx.recyclerview.widget.DiffUtil;

/**
 * Kind 0 compares ChatMessages, any other kind compares HistoryEntries.
 * (The agent thread's items are Cards; the history rows are HistoryEntity.)
 */
public final class ItemDiffCallback extends DiffUtil.ItemCallback {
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
                same = ObjectUtils.equal(((Card) obj).id(), ((Card) obj2).id());
                break;
            default:
                same = ObjectUtils.equal(((HistoryEntity) obj).id(), ((HistoryEntity) obj2).id());
                break;
        }
        return same;
    }

    @Override
    public final boolean areContentsTheSame(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Card chatMessage = (Card) obj;
                Card chatMessage2 = (Card) obj2;
                return chatMessage.equals(chatMessage2);
            default:
                HistoryEntity historyEntry = (HistoryEntity) obj;
                HistoryEntity historyEntry2 = (HistoryEntity) obj2;
                return historyEntry.equals(historyEntry2);
        }
    }
}
