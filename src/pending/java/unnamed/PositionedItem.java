package unnamed;

/**
 * (item, 消息, 序号) 三元组。
 */
public final class PositionedItem {
    public final ItemSource first;
    public final ItemMessage second;
    public final int index;

    /**
     * All three fields are final and set only here.
     */
    public PositionedItem(ItemSource first, ItemMessage second, int index) {
        this.first = first;
        this.second = second;
        this.index = index;
    }
}
