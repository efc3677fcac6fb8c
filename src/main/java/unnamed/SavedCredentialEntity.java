/*
 * Immutable value for one stored login: the constructor sets every field once, and each field is
 * then read through two identical accessor forms, so code using either naming style gets the same
 * values.
 */
package unnamed;

/**
 * One row of the Room table `saved_credentials`. Username and password are kept as the stored,
 * encrypted text; lastUsedAt is null until the credential is first filled in.
 */
public final class SavedCredentialEntity {
    /**
     * The id is kept exactly as passed; the constructor does not check it for null or empty.
     */
    public final String id;
    public final String origin;
    public final String displayName;
    /**
     * Nothing in this class encrypts or decrypts these two; the accessors return the stored text
     * unchanged.
     */
    public final String usernameEncrypted;
    public final String passwordEncrypted;
    /**
     * Both timestamps are primitive longs, so they always hold a value; only lastUsedAt is a boxed
     * Long that can be null.
     */
    public final long createdAt;
    public final long updatedAt;
    public final Long lastUsedAt;

    public SavedCredentialEntity(String id, String origin, String displayName, String usernameEncrypted, String passwordEncrypted, long createdAt, long updatedAt, Long lastUsedAt) {
        this.id = id;
        this.origin = origin;
        this.displayName = displayName;
        this.usernameEncrypted = usernameEncrypted;
        this.passwordEncrypted = passwordEncrypted;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.lastUsedAt = lastUsedAt;
    }

    // The insert adapter reads x(), the update adapter getX(); both give the same fields.
    public final String id() {
        return this.id;
    }

    public final String origin() {
        return this.origin;
    }

    public final String displayName() {
        return this.displayName;
    }

    public final String usernameEncrypted() {
        return this.usernameEncrypted;
    }

    public final String passwordEncrypted() {
        return this.passwordEncrypted;
    }

    public final long createdAt() {
        return this.createdAt;
    }

    public final long updatedAt() {
        return this.updatedAt;
    }

    public final Long lastUsedAt() {
        return this.lastUsedAt;
    }

    /**
     * These mirror the accessors above field for field, so a changed or added field needs both
     * forms kept alike.
     */
    public final String getId() {
        return this.id;
    }

    public final String getOrigin() {
        return this.origin;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public final String getUsernameEncrypted() {
        return this.usernameEncrypted;
    }

    public final String getPasswordEncrypted() {
        return this.passwordEncrypted;
    }

    public final long getCreatedAt() {
        return this.createdAt;
    }

    public final long getUpdatedAt() {
        return this.updatedAt;
    }

    public final Long getLastUsedAt() {
        return this.lastUsedAt;
    }
}
