package unnamed;

/** A header row of the library sheet ("全部书签", or a day of history); key is unique in the list. */
public final class SectionHeader {
    public final String key;
    public final String title;

    public SectionHeader(String key, String title) {
        this.key = key;
        this.title = title;
    }
}
