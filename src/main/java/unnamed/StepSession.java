package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Gathers the text and reasoning deltas of one streamed model reply and hands them to the
 * timeline in batches, so the UI is not redrawn for every token.
 */
public final class StepSession {
    // Posts a task to the UI thread a little later (ActivityCallbackLambda kind 2).
    public final Function1 scheduler;
    // Takes (text, reasoning) gathered since the last hand-over.
    public final Function2 appender;
    public final StringBuilder pendingText = new StringBuilder();
    public final StringBuilder pendingReasoning = new StringBuilder();
    public boolean posted;
    public boolean closed;

    public StepSession(Function1 scheduler, Function2 appender) {
        this.scheduler = scheduler;
        this.appender = appender;
    }

    // text true: answer text; false: reasoning.
    public final void append(String delta, boolean text) {
        boolean post;
        synchronized (this) {
            if (this.closed) {
                return;
            }
            (text ? this.pendingText : this.pendingReasoning).append(delta);
            post = !this.posted;
            this.posted = true;
        }
        if (post) {
            this.scheduler.invoke(new ClearActionRef(0, this, StepSession.class, "clear", "clear()V", 0));
        }
    }

    public final void appendText(String delta) {
        append(delta, true);
    }

    public final void appendReasoning(String delta) {
        append(delta, false);
    }

    // Runs on the UI thread: hands over what gathered since the last post and empties the buffers.
    public final void clear() {
        String text;
        String reasoning;
        synchronized (this) {
            this.posted = false;
            text = this.pendingText.toString();
            reasoning = this.pendingReasoning.toString();
            this.pendingText.setLength(0);
            this.pendingReasoning.setLength(0);
        }
        if (!text.isEmpty() || !reasoning.isEmpty()) {
            this.appender.invoke(text, reasoning);
        }
    }

    // Hands over at once, before the caller reads the timeline items.
    public final void flush() {
        clear();
    }

    // The reply has ended: hand over the rest and ignore later deltas.
    public final void close() {
        synchronized (this) {
            this.closed = true;
        }
        clear();
    }
}
