package unnamed;

/**
 * Adds nothing to Channel.
 */
public interface Receiver extends Channel {
}
