package unnamed;

/**
 * Starts a value class's toString text with its first five pieces.
 */
public final class BuilderFactory {
    private BuilderFactory() {
    }

    public static StringBuilder start(String first, String second, String third, String fourth, String fifth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth);
    }
}
