package unnamed;

/** The tone a goal is handed to the model in; its prefix goes before the goal text. */
public enum Priority {
    FREE("");

    public final String prefix;

    Priority(String prefix) {
        this.prefix = prefix;
    }
}
