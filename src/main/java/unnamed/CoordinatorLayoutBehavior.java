/*
 * Declares a final subclass of UrlValidator that adds no members.
 */
package unnamed;

public final class CoordinatorLayoutBehavior extends UrlValidator {
}
