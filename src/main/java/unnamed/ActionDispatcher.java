package unnamed;

/**
 * A text field's end-icon owner that is told before and after each edit of the field's text
 * (SwitchingTextWatcher's kinds other than 0 and 1 forward to it).
 */
public interface ActionDispatcher {
    EditEvents getEvents();

    interface EditEvents {
        void beforeEdit();

        void afterEdit();
    }
}
