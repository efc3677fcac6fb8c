package unnamed;

/** A tool offered to the model; ChatApiClient gives every tool the same parameter schema. */
public final class ToolSpec {
    public final String name;
    public final String description;

    public ToolSpec(String name, String description) {
        this.name = name;
        this.description = description;
    }
}
