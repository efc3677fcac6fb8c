package unnamed;

/**
 * Reports and queries the checked state of individual list entries.
 */
public interface ItemCheckListener {
    void onItemChecked(ListEntry listEntry, boolean z);

    boolean isItemChecked(ListEntry listEntry);
}
