package unnamed;

import java.util.UUID;

/** The agent's answer in the thread; streaming while chunks still arrive. */
public final class StepResult extends Card {
    public final String id;
    public String text;
    public boolean streaming;

    /** The Kotlin default-argument form: every argument defaulted, a fresh id and no text yet. */
    public StepResult(int mask) {
        this.id = UUID.randomUUID().toString();
        this.text = "";
    }

    @Override
    public final String getId() {
        return id;
    }
}
