/*
 * Maps browser entities (saved credentials, agent conversations, tabs, bookmarks, history,
 * downloads, agent tasks, agent messages, agent runs) onto Room insert statements, with one
 * adapter instance per table chosen by the variant number. Room asks createQuery for the SQL and
 * calls bind for each entity. Both methods switch on the same variant, so variant 0 pairs the
 * saved_credentials SQL with bindSavedCredential, and so on up to 7; any other value falls to
 * agent_runs. Each bind helper fills the placeholders in the column order of its SQL, writing
 * booleans as 1 or 0 and nullable fields as SQL NULL.
 */
package unnamed;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

/**
 * Insert adapter for the browser's Room entities; {@code variant} selects the table.
 */
public final class BrowserEntityInsertAdapter extends EntityInsertAdapter {

    /**
     * Fixed at construction. Values 0 to 7 pick a table, and every other value, negative ones
     * included, selects agent_runs in both bind and createQuery.
     */
    public final int variant;

    public BrowserEntityInsertAdapter(int variant) {
        super();
        this.variant = variant;
    }

    /**
     * The entity is cast to the class the variant expects, so passing an object of another entity
     * type throws ClassCastException before anything is bound.
     */
    @Override
    public final void bind(SQLiteStatement statement, Object entity) {
        switch (variant) {
            case 0:
                bindSavedCredential(statement, (SavedCredentialEntity) entity);
                return;

            case 1:
                bindAgentConversation(statement, (AgentConversation) entity);
                return;

            case 2:
                bindTab(statement, (TabEntity) entity);
                return;

            case 3:
                bindBookmark(statement, (BookmarkEntity) entity);
                return;

            case 4:
                bindHistory(statement, (HistoryEntity) entity);
                return;

            case 5:
                bindDownload(statement, (DownloadEntity) entity);
                return;

            case 6:
                bindAgentTask(statement, (AgentTask) entity);
                return;

            case 7:
                bindAgentMessage(statement, (AgentMessageEntity) entity);
                return;

            default:
                bindAgentRun(statement, (AgentRunEntity) entity);
                return;
        }
    }

    /**
     * Only variants 0 and 1 use a plain INSERT, so on a unique-key conflict those statements fail
     * instead of replacing the existing row. Every other table uses INSERT OR REPLACE and
     * overwrites the row.
     */
    @Override
    public final String createQuery() {
        switch (variant) {
            case 0:
                return "INSERT INTO `saved_credentials` (`id`,`origin`,`displayName`,`usernameEncrypted`,`passwordEncrypted`,`createdAt`,`updatedAt`,`lastUsedAt`) VALUES (?,?,?,?,?,?,?,?)";

            case 1:
                return "INSERT INTO `agent_conversations` (`id`,`title`,`authorization`,`unreadCount`,`createdAt`,`updatedAt`,`lastViewedAt`) VALUES (?,?,?,?,?,?,?)";

            case 2:
                return "INSERT OR REPLACE INTO `tabs` (`id`,`url`,`title`,`position`,`selected`,`privateMode`,`sessionState`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?)";

            case 3:
                return "INSERT OR REPLACE INTO `bookmarks` (`id`,`url`,`title`,`folderId`,`position`,`updatedAt`,`deleted`) VALUES (?,?,?,?,?,?,?)";

            case 4:
                return "INSERT OR REPLACE INTO `history` (`id`,`url`,`title`,`visitedAt`) VALUES (?,?,?,?)";

            case 5:
                return "INSERT OR REPLACE INTO `downloads` (`id`,`url`,`fileName`,`mimeType`,`localUri`,`byteCount`,`createdAt`,`state`,`downloadedBytes`,`totalBytes`,`failureReason`,`updatedAt`,`resumeSupported`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";

            case 6:
                return "INSERT OR REPLACE INTO `agent_tasks` (`id`,`goal`,`authorization`,`status`,`redactedLog`,`privateMode`,`planSnapshot`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?)";

            case 7:
                return "INSERT OR REPLACE INTO `agent_messages` (`id`,`conversationId`,`kind`,`content`,`summary`,`state`,`sequence`,`createdAt`) VALUES (?,?,?,?,?,?,?,?)";

            default:
                return "INSERT OR REPLACE INTO `agent_runs` (`id`,`conversationId`,`goal`,`boundTabId`,`status`,`checkpointJson`,`lastAction`,`stepCount`,`errorKind`,`errorMessage`,`recoveryNotice`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }
    }

    /**
     * Binds eight parameters by 1-based index, in the saved_credentials column order. The username
     * and password columns receive the entity's text as is, with no transformation here.
     */
    private void bindSavedCredential(SQLiteStatement statement, SavedCredentialEntity entity) {
        // The getClass calls throw NullPointerException for a null statement or entity before any
        // parameter is bound; the same pattern opens every helper.
        statement.getClass();
        entity.getClass();
        statement.bindText(1, entity.id());
        statement.bindText(2, entity.origin());
        statement.bindText(3, entity.displayName());
        statement.bindText(4, entity.usernameEncrypted());
        statement.bindText(5, entity.passwordEncrypted());
        statement.bindLong(6, entity.createdAt());
        statement.bindLong(7, entity.updatedAt());
        // lastUsedAt is the only nullable column here; a null becomes SQL NULL rather than 0, so
        // it stays distinguishable from a stored value of 0.
        Long lastUsedAt = entity.lastUsedAt();
        if (lastUsedAt == null) {
            statement.bindNull(8);
        } else {
            statement.bindLong(8, lastUsedAt.longValue());
        }
    }

    /**
     * All seven values are bound directly, so none of these columns receives NULL from this path.
     */
    private void bindAgentConversation(SQLiteStatement statement, AgentConversation entity) {
        statement.getClass();
        entity.getClass();
        statement.bindText(1, entity.id());
        statement.bindText(2, entity.title());
        statement.bindText(3, entity.authorization());
        statement.bindLong(4, entity.unreadCount());
        statement.bindLong(5, entity.createdAt());
        statement.bindLong(6, entity.updatedAt());
        statement.bindLong(7, entity.lastViewedAt());
    }

    /**
     * Reads the tab's public fields rather than accessors; the binding order must stay aligned
     * with the tabs column list in createQuery.
     */
    private void bindTab(SQLiteStatement statement, TabEntity entity) {
        statement.getClass();
        entity.getClass();
        statement.bindText(1, entity.id);
        statement.bindText(2, entity.url);
        statement.bindText(3, entity.title);
        statement.bindLong(4, entity.position);
        // selected and privateMode are stored as integers; for example, a selected non-private tab
        // writes 1 to index 5 and 0 to index 6.
        statement.bindLong(5, entity.selected ? 1L : 0L);
        statement.bindLong(6, entity.privateMode ? 1L : 0L);
        // A null sessionState is bound as NULL at index 7; otherwise the text is stored unchanged.
        String string = entity.sessionState;
        if (string == null) {
            statement.bindNull(7);
        } else {
            statement.bindText(7, string);
        }
        statement.bindLong(8, entity.updatedAt);
    }

    private void bindBookmark(SQLiteStatement statement, BookmarkEntity entity) {
        statement.getClass();
        entity.getClass();
        statement.bindText(1, entity.getId());
        statement.bindText(2, entity.getUrl());
        statement.bindText(3, entity.getTitle());
        // A null folderId stores NULL in column 4 instead of text.
        String string = entity.getFolderId();
        if (string == null) {
            statement.bindNull(4);
        } else {
            statement.bindText(4, string);
        }
        statement.bindLong(5, entity.getPosition());
        statement.bindLong(6, entity.getUpdatedAt());
        // A bookmark flagged deleted is still inserted, with 1 in the deleted column; an unflagged
        // one writes 0.
        statement.bindLong(7, entity.getDeleted() ? 1L : 0L);
    }

    /**
     * Four parameters are bound in order. A repeated id replaces the earlier history row because
     * the query uses INSERT OR REPLACE.
     */
    private void bindHistory(SQLiteStatement statement, HistoryEntity entity) {
        statement.getClass();
        entity.getClass();
        statement.bindText(1, entity.id());
        statement.bindText(2, entity.url());
        statement.bindText(3, entity.title());
        statement.bindLong(4, entity.visitedAt());
    }

    /**
     * Binds thirteen parameters. byteCount (6) and failureReason (11) are the nullable ones, and
     * resumeSupported (13) is stored as 1 or 0.
     */
    private void bindDownload(SQLiteStatement statement, DownloadEntity entity) {
        statement.getClass();
        entity.getClass();
        statement.bindText(1, entity.id());
        statement.bindText(2, entity.url());
        statement.bindText(3, entity.fileName());
        statement.bindText(4, entity.mimeType());
        statement.bindText(5, entity.localUri());
        Long byteCount = entity.byteCount();
        if (byteCount == null) {
            statement.bindNull(6);
        } else {
            statement.bindLong(6, byteCount.longValue());
        }
        // Index positions are tied to the column list in createQuery, so adding or reordering a
        // column there means shifting every later index here.
        statement.bindLong(7, entity.createdAt());
        statement.bindText(8, entity.state());
        statement.bindLong(9, entity.downloadedBytes());
        statement.bindLong(10, entity.totalBytes());
        String failureReason = entity.failureReason();
        if (failureReason == null) {
            statement.bindNull(11);
        } else {
            statement.bindText(11, failureReason);
        }
        statement.bindLong(12, entity.updatedAt());
        statement.bindLong(13, entity.resumeSupported() ? 1L : 0L);
    }

    /**
     * Binds nine parameters. Only privateMode is converted, to 1 or 0, and every text field is
     * bound as is.
     */
    private void bindAgentTask(SQLiteStatement statement, AgentTask entity) {
        statement.getClass();
        entity.getClass();
        statement.bindText(1, entity.id());
        statement.bindText(2, entity.goal());
        statement.bindText(3, entity.authorization());
        statement.bindText(4, entity.status());
        statement.bindText(5, entity.redactedLog());
        statement.bindLong(6, entity.privateMode() ? 1L : 0L);
        statement.bindText(7, entity.planSnapshot());
        statement.bindLong(8, entity.createdAt());
        statement.bindLong(9, entity.updatedAt());
    }

    /**
     * sequence is bound as a long at index 7, before createdAt at index 8, matching the
     * agent_messages column order.
     */
    private void bindAgentMessage(SQLiteStatement statement, AgentMessageEntity entity) {
        statement.getClass();
        entity.getClass();
        statement.bindText(1, entity.id());
        statement.bindText(2, entity.conversationId());
        statement.bindText(3, entity.kind());
        statement.bindText(4, entity.content());
        statement.bindText(5, entity.summary());
        statement.bindText(6, entity.state());
        statement.bindLong(7, entity.sequence());
        statement.bindLong(8, entity.createdAt());
    }

    /**
     * Of the thirteen parameters, boundTabId (4), errorKind (9) and errorMessage (10) can be NULL.
     * recoveryNotice and the other text columns are bound directly.
     */
    private void bindAgentRun(SQLiteStatement statement, AgentRunEntity entity) {
        statement.getClass();
        entity.getClass();
        statement.bindText(1, entity.id());
        statement.bindText(2, entity.conversationId());
        statement.bindText(3, entity.goal());
        String string = entity.boundTabId();
        if (string == null) {
            statement.bindNull(4);
        } else {
            statement.bindText(4, string);
        }
        statement.bindText(5, entity.status());
        statement.bindText(6, entity.checkpointJson());
        statement.bindText(7, entity.lastAction());
        statement.bindLong(8, entity.stepCount());
        String errorKind = entity.errorKind();
        if (errorKind == null) {
            statement.bindNull(9);
        } else {
            statement.bindText(9, errorKind);
        }
        String errorMessage = entity.errorMessage();
        if (errorMessage == null) {
            statement.bindNull(10);
        } else {
            statement.bindText(10, errorMessage);
        }
        statement.bindText(11, entity.recoveryNotice());
        statement.bindLong(12, entity.createdAt());
        statement.bindLong(13, entity.updatedAt());
    }
}
