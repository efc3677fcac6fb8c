/*
 * DiffUtil callback that tells list updates whether two rows are the same item, judged by id, and
 * whether their shown content changed, judged by full equality.
 */
package unnamed;

import androidx.recyclerview.widget.DiffUtil;

/**
 * Kind 0 compares the agent thread's Cards, any other kind the history rows.
 */
public final class ItemDiffCallback extends DiffUtil.ItemCallback {
    /**
     * Selects which row type both methods cast to. A kind that doesn't match the list's actual
     * items fails with ClassCastException.
     */
    public final int kind;

    public ItemDiffCallback(int i) {
        super();
        this.kind = i;
    }

    /**
     * Identity uses only ids, so an edited row that keeps its id is reported as changed rather
     * than removed and inserted.
     */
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

    /**
     * DiffUtil calls this only for pairs already judged the same item; full equals then decides
     * whether the row must rebind.
     */
    @Override
    public final boolean areContentsTheSame(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Card card = (Card) obj;
                Card card2 = (Card) obj2;
                return card.equals(card2);
            default:
                HistoryEntity entry = (HistoryEntity) obj;
                HistoryEntity entry2 = (HistoryEntity) obj2;
                return entry.equals(entry2);
        }
    }
}
