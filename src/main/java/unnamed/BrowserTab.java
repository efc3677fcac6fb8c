package unnamed;

import java.util.UUID;

/**
 * A process card of the agent thread (plan, run status, thinking): a title, a short subtitle and
 * a growing detail text; running while the agent still works on it. The user may pin it open.
 */
public final class BrowserTab extends Card {
    public final String id;
    public final MessageKind kind;
    public String title;
    public String subtitle;
    public String detail;
    public boolean running;
    public boolean pinned;

    /** Mask bit 0 gives a fresh id, bit 4 an empty detail (the Kotlin default-argument form). */
    public BrowserTab(String id, MessageKind kind, String title, String subtitle, String detail, boolean running, int mask) {
        this.id = (mask & 1) != 0 ? UUID.randomUUID().toString() : id;
        this.kind = kind;
        this.title = title;
        this.subtitle = subtitle;
        this.detail = (mask & 16) != 0 ? "" : detail;
        this.running = running;
    }

    @Override
    public final String getId() {
        return id;
    }
}
