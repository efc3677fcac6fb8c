/*
 * A StateListener subclass that adds no members and only inherits the base behaviour.
 */
package unnamed;

public final class EmptyWrapper extends StateListener {

}
