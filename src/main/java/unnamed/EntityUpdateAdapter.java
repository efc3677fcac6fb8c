/*
 * Binds an entity's fields into a Room UPDATE statement, with kind choosing the table: 0 updates
 * saved credentials and any other value updates agent conversations. createQuery and bind switch
 * on the same kind, so the bound positions match the placeholders in the chosen query.
 */
package unnamed;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

public final class EntityUpdateAdapter extends EntityDeleteOrUpdateAdapter {
    /**
     * Fixed at construction; it selects both the SQL text and the binding order.
     */
    public final int kind;

    public EntityUpdateAdapter(int i) {
        super();
        this.kind = i;
    }

    @Override
    public final void bind(SQLiteStatement p0, Object p1) {
        switch (this.kind) {
            case 0: {
                SavedCredentialEntity row = (SavedCredentialEntity) p1;
                // Throws NullPointerException here when no statement is passed.
                p0.getClass();

                p0.bindText(1, row.getId());
                p0.bindText(2, row.getOrigin());
                p0.bindText(3, row.getDisplayName());
                p0.bindText(4, row.getUsernameEncrypted());
                p0.bindText(5, row.getPasswordEncrypted());
                p0.bindLong(6, row.getCreatedAt());
                p0.bindLong(7, row.getUpdatedAt());
                Long lastUsedAt = row.getLastUsedAt();
                // Position 8 is lastUsedAt; a null value is bound as SQL NULL instead of a number.
                if (lastUsedAt == null) {
                    p0.bindNull(8);
                } else {
                    p0.bindLong(8, lastUsedAt);
                }
                // Position 9 fills the WHERE clause, so the row is matched by the same id that is
                // written into the id column.
                p0.bindText(9, row.getId());
                break;
            }
            default: {
                AgentConversation conversation = (AgentConversation) p1;
                p0.getClass();

                p0.bindText(1, conversation.getId());
                p0.bindText(2, conversation.getTitle());
                p0.bindText(3, conversation.getAuthorization());
                p0.bindLong(4, conversation.getUnreadCount());
                p0.bindLong(5, conversation.getCreatedAt());
                p0.bindLong(6, conversation.getUpdatedAt());
                p0.bindLong(7, conversation.getLastViewedAt());
                // Position 8 fills the WHERE clause; this query has seven SET columns, one fewer
                // than the credentials query.
                p0.bindText(8, conversation.getId());
                break;
            }
        }
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "UPDATE `saved_credentials` SET `id` = ?,`origin` = ?,`displayName` = ?,`usernameEncrypted` = ?,`passwordEncrypted` = ?,`createdAt` = ?,`updatedAt` = ?,`lastUsedAt` = ? WHERE `id` = ?";
            default:
                return "UPDATE `agent_conversations` SET `id` = ?,`title` = ?,`authorization` = ?,`unreadCount` = ?,`createdAt` = ?,`updatedAt` = ?,`lastViewedAt` = ? WHERE `id` = ?";
        }
    }
}
