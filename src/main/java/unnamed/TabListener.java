package unnamed;

/**
 * Marks a listener for the activity's tab events (MainActivityListener). The first commit calls
 * no member through it.
 */
public interface TabListener {
}
