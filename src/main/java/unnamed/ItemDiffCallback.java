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
                same = ((Card) obj).equals((Card) obj2);
                break;
            default:
                same = ((HistoryEntity) obj).equals((HistoryEntity) obj2);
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
                return ObjectUtils.equal(chatMessage.id(), chatMessage2.id());
            default:
                HistoryEntity historyEntry = (HistoryEntity) obj;
                HistoryEntity historyEntry2 = (HistoryEntity) obj2;
                return ObjectUtils.equal(historyEntry.id(), historyEntry2.id());
        }
    }
}
