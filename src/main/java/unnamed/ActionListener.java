package unnamed;

/**
 * Marks a listener for the activity's toolbar actions (MainActivityListener). The first commit
 * calls no member through it.
 */
public interface ActionListener {
}
