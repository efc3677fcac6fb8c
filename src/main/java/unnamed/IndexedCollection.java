package unnamed;

/**
 * A collection read by position, as IndexIterator walks it.
 */
public interface IndexedCollection {
    int size();

    Object get(int index);
}
