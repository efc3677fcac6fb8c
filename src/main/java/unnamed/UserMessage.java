/*
 * Card holding text written by the user under a string id, with equality on both the id and the
 * text.
 */
package unnamed;

import java.util.UUID;

/** User-authored text. */
public final class UserMessage extends Card {
    public final String id;
    public final String text;

    public UserMessage(String text) {
        // Generates a random UUID id, so two messages built from the same text are not equal.
        this(UUID.randomUUID().toString(), text);
    }

    public UserMessage(String id, String text) {
        super();
        this.id = id;
        this.text = text;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UserMessage)) {
            return false;
        }
        UserMessage that = (UserMessage) other;
        if (!ObjectUtils.areEqual(this.id, that.id)) {
            return false;
        }
        return ObjectUtils.areEqual(this.text, that.text);
    }

    @Override
    public int hashCode() {
        // Both id and text must be non-null for hashing, although equals accepts nulls.
        int result = this.id.hashCode();
        return result * 31 + this.text.hashCode();
    }

    @Override
    public String toString() {
        return "User(id=" + this.id + ", text=" + this.text + ")";
    }
}
