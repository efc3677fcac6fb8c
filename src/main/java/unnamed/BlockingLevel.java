package unnamed;

/**
 * Content-blocking level: off, the ad list (balanced), or the ad list plus strict hosts and
 * suspicious paths. key is the value stored in the settings.
 */
public enum BlockingLevel {
    OFF("off"),
    BALANCED("balanced"),
    STRICT("strict");

    public final String key;

    BlockingLevel(String key) {
        this.key = key;
    }

    // An unknown or missing stored value falls back to BALANCED, the default level.
    public static BlockingLevel fromValue(String value) {
        for (BlockingLevel level : values()) {
            if (level.key.equals(value)) return level;
        }
        return BALANCED;
    }
}
