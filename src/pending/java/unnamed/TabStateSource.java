package unnamed;

/**
 * Marker subtype of StateSource that declares no members of its own.
 */
public interface TabStateSource extends StateSource {
}
