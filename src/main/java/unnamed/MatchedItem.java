package unnamed;

/**
 * An item ListCollector keeps when its check matches. The first commit gives it no fields.
 */
public final class MatchedItem {
}
