package unnamed;

/**
 * The payload of DialogActionListener kind 0, which hands it to ActivityDialogTask kind 9. Nothing
 * in the first commit creates that kind or reads a member of the entry, so it has none.
 */
public final class DialogEntry {
}
