package unnamed;

import java.util.UUID;

/** A one-line notice of the agent thread (plan fallback, stopped task ...). */
public final class StatusEvent extends Card {
    public final String id;
    public final String text;

    public StatusEvent(String text) {
        this.id = UUID.randomUUID().toString();
        this.text = text;
    }

    @Override
    public final String getId() {
        return id;
    }
}
