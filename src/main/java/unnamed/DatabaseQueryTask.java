/*
 * Runs one of sixteen operations chosen by queryId, each using the stored string argument. Cases 0
 * through 13 treat the input as an androidx.sqlite SQLiteConnection: they prepare one statement,
 * bind the argument to its only placeholder, and then delete rows, map a single row into an
 * entity, or collect all matching rows into a list. Case 14 and the default branch take a String
 * input instead and compare or merge it with the argument. Each statement is closed in a finally
 * block, and any throwable leaves through rethrow unchanged.
 */
package unnamed;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.Regex;

import java.util.ArrayList;

public final class DatabaseQueryTask implements Function1 {
    /**
     * Picks the branch in invoke; values above 14 all fall to the default string merge.
     */
    public final int queryId;
    /**
     * Bound as parameter 1 of every statement, or used as the comparison or base text in the
     * string branches.
     */
    public final String argument;

    public DatabaseQueryTask(String str, int queryId) {
        this.queryId = queryId;
        this.argument = str;
    }

    @Override
    public final Object invoke(Object obj) {
        // The single try around the switch routes every failure, including SQLite errors from
        // prepare or step, through rethrow.
        try {
            int queryId = this.queryId;
            // Both stay null unless a row is read, so single-row lookups that find nothing return
            // null.
            String folderId = null;
            Object result = null;
            Unit unit = Unit.INSTANCE;
            String str = this.argument;
            switch (queryId) {
                case 0: {
                    // One step runs the delete; an id with no row deletes nothing and still
                    // returns Unit.
                    SQLiteStatement prepare = ((SQLiteConnection) obj).prepare("DELETE FROM saved_credentials WHERE id = ?");
                    try {
                        // close sits in finally so the statement is released even when bindText or
                        // step throws.
                        prepare.bindText(1, str);
                        prepare.step();
                    } finally {
                        prepare.close();
                    }
                    return unit;
                }
                case 1: {
                    SQLiteStatement prepare = ((SQLiteConnection) obj).prepare("DELETE FROM agent_tasks WHERE id = ?");
                    try {
                        prepare.bindText(1, str);
                        prepare.step();
                    } finally {
                        prepare.close();
                    }
                    return unit;
                }
                case 2: {
                    SQLiteStatement prepare = ((SQLiteConnection) obj).prepare("SELECT * FROM bookmarks WHERE id = ? LIMIT 1");
                    try {
                        prepare.bindText(1, str);
                        // Column positions are looked up by name once, before stepping, because
                        // SELECT * does not fix the column order in this code; the row reads below
                        // use these indices.
                        int idColumn = ObjectUtils.getColumnIndex(prepare, "id");
                        int urlColumn = ObjectUtils.getColumnIndex(prepare, "url");
                        int titleColumn = ObjectUtils.getColumnIndex(prepare, "title");
                        int folderIdColumn = ObjectUtils.getColumnIndex(prepare, "folderId");
                        int positionColumn = ObjectUtils.getColumnIndex(prepare, "position");
                        int updatedAtColumn = ObjectUtils.getColumnIndex(prepare, "updatedAt");
                        int deletedColumn = ObjectUtils.getColumnIndex(prepare, "deleted");
                        // With LIMIT 1, at most one step is needed; when step returns false,
                        // result stays null.
                        if (prepare.step()) {
                            String id = prepare.getText(idColumn);
                            String url = prepare.getText(urlColumn);
                            String title = prepare.getText(titleColumn);
                            // folderId is a nullable column and stays null for a bookmark whose
                            // folderId is NULL.
                            if (!prepare.isNull(folderIdColumn)) {
                                folderId = prepare.getText(folderIdColumn);
                                result = folderId;
                            }
                            // position is read as a 64-bit value and narrowed to int, so values
                            // past the int range wrap.
                            int position = (int) prepare.getLong(positionColumn);
                            long updatedAt = prepare.getLong(updatedAtColumn);
                            // Stored as an integer flag: 0 maps to false and any other value, e.g.
                            // 1, maps to true.
                            boolean deleted = (int) prepare.getLong(deletedColumn) != 0;
                            result = new BookmarkEntity(id, url, title, folderId, position, updatedAt, deleted);
                        }
                    } finally {
                        prepare.close();
                    }
                    return result;
                }
                case 3: {
                    SQLiteStatement prepare = ((SQLiteConnection) obj).prepare("DELETE FROM history WHERE url = ?");
                    try {
                        prepare.bindText(1, str);
                        prepare.step();
                    } finally {
                        prepare.close();
                    }
                    return unit;
                }
                case 4: {
                    // Same mapping as case 2, but matched by url and restricted to rows with
                    // deleted = 0, so the returned entity always has deleted false.
                    SQLiteStatement prepare = ((SQLiteConnection) obj).prepare("SELECT * FROM bookmarks WHERE url = ? AND deleted = 0 LIMIT 1");
                    try {
                        prepare.bindText(1, str);
                        int idColumn = ObjectUtils.getColumnIndex(prepare, "id");
                        int urlColumn = ObjectUtils.getColumnIndex(prepare, "url");
                        int titleColumn = ObjectUtils.getColumnIndex(prepare, "title");
                        int folderIdColumn = ObjectUtils.getColumnIndex(prepare, "folderId");
                        int positionColumn = ObjectUtils.getColumnIndex(prepare, "position");
                        int updatedAtColumn = ObjectUtils.getColumnIndex(prepare, "updatedAt");
                        int deletedColumn = ObjectUtils.getColumnIndex(prepare, "deleted");
                        if (prepare.step()) {
                            String id = prepare.getText(idColumn);
                            String url = prepare.getText(urlColumn);
                            String title = prepare.getText(titleColumn);
                            if (!prepare.isNull(folderIdColumn)) {
                                folderId = prepare.getText(folderIdColumn);
                                result = folderId;
                            }
                            int position = (int) prepare.getLong(positionColumn);
                            long updatedAt = prepare.getLong(updatedAtColumn);
                            boolean deleted = (int) prepare.getLong(deletedColumn) != 0;
                            result = new BookmarkEntity(id, url, title, folderId, position, updatedAt, deleted);
                        }
                    } finally {
                        prepare.close();
                    }
                    return result;
                }
                case 5: {
                    // Returns every message of the conversation in ascending sequence order; a
                    // conversation with no messages yields an empty list rather than null.
                    SQLiteStatement prepare = ((SQLiteConnection) obj).prepare("SELECT * FROM agent_messages WHERE conversationId = ? ORDER BY sequence");
                    ArrayList list;
                    try {
                        prepare.bindText(1, str);
                        int idColumn = ObjectUtils.getColumnIndex(prepare, "id");
                        int conversationIdColumn = ObjectUtils.getColumnIndex(prepare, "conversationId");
                        int kindColumn = ObjectUtils.getColumnIndex(prepare, "kind");
                        int contentColumn = ObjectUtils.getColumnIndex(prepare, "content");
                        int summaryColumn = ObjectUtils.getColumnIndex(prepare, "summary");
                        int stateColumn = ObjectUtils.getColumnIndex(prepare, "state");
                        int sequenceColumn = ObjectUtils.getColumnIndex(prepare, "sequence");
                        int createdAtColumn = ObjectUtils.getColumnIndex(prepare, "createdAt");
                        list = new ArrayList<>();
                        // Each step yields one row until step returns false.
                        while (prepare.step()) {
                            String id = prepare.getText(idColumn);
                            String conversationId = prepare.getText(conversationIdColumn);
                            String kind = prepare.getText(kindColumn);
                            String content = prepare.getText(contentColumn);
                            String summary = prepare.getText(summaryColumn);
                            String state = prepare.getText(stateColumn);
                            long sequence = prepare.getLong(sequenceColumn);
                            long createdAt = prepare.getLong(createdAtColumn);
                            list.add(new AgentMessageEntity(id, conversationId, kind, content, summary, state, sequence, createdAt));
                        }
                    } finally {
                        prepare.close();
                    }
                    return list;
                }
                case 6: {
                    // Newest visit first, so the entity returned is the latest visit of that URL,
                    // or null if no row has that URL.
                    SQLiteStatement prepare = ((SQLiteConnection) obj).prepare("SELECT * FROM history WHERE url = ? ORDER BY visitedAt DESC LIMIT 1");
                    try {
                        prepare.bindText(1, str);
                        int idColumn = ObjectUtils.getColumnIndex(prepare, "id");
                        int urlColumn = ObjectUtils.getColumnIndex(prepare, "url");
                        int titleColumn = ObjectUtils.getColumnIndex(prepare, "title");
                        int visitedAtColumn = ObjectUtils.getColumnIndex(prepare, "visitedAt");
                        if (prepare.step()) {
                            String id = prepare.getText(idColumn);
                            String url = prepare.getText(urlColumn);
                            String title = prepare.getText(titleColumn);
                            long visitedAt = prepare.getLong(visitedAtColumn);
                            result = new HistoryEntity(id, url, title, visitedAt);
                        }
                    } finally {
                        prepare.close();
                    }
                    return result;
                }
                case 7: {
                    // The aggregate always returns one row, and COALESCE turns the NULL of an
                    // empty conversation into 0; e.g. sequences 1, 2 and 5 give 5, and no messages
                    // give 0.
                    SQLiteStatement prepare = ((SQLiteConnection) obj).prepare("SELECT COALESCE(MAX(sequence), 0) FROM agent_messages WHERE conversationId = ?");
                    long maxSequence;
                    try {
                        prepare.bindText(1, str);
                        // Index 0 is the only result column, and the 0L fallback matches the
                        // COALESCE default.
                        maxSequence = prepare.step() ? prepare.getLong(0) : 0L;
                    } finally {
                        prepare.close();
                    }
                    // Returned boxed as a Long.
                    return maxSequence;
                }
                case 8: {
                    SQLiteStatement prepare = ((SQLiteConnection) obj).prepare("DELETE FROM downloads WHERE id = ?");
                    try {
                        prepare.bindText(1, str);
                        prepare.step();
                    } finally {
                        prepare.close();
                    }
                    return unit;
                }
                case 9: {
                    // Returns credentials for one origin, most recently used first, with updatedAt
                    // breaking ties; SQLite sorts NULL lastUsedAt as smallest, so never-used
                    // entries come after used ones under DESC.
                    SQLiteStatement prepare = ((SQLiteConnection) obj).prepare("SELECT * FROM saved_credentials WHERE origin = ? ORDER BY lastUsedAt DESC, updatedAt DESC");
                    ArrayList list;
                    try {
                        prepare.bindText(1, str);
                        int idColumn = ObjectUtils.getColumnIndex(prepare, "id");
                        int originColumn = ObjectUtils.getColumnIndex(prepare, "origin");
                        int displayNameColumn = ObjectUtils.getColumnIndex(prepare, "displayName");
                        int usernameColumn = ObjectUtils.getColumnIndex(prepare, "usernameEncrypted");
                        int passwordColumn = ObjectUtils.getColumnIndex(prepare, "passwordEncrypted");
                        int createdAtColumn = ObjectUtils.getColumnIndex(prepare, "createdAt");
                        int updatedAtColumn = ObjectUtils.getColumnIndex(prepare, "updatedAt");
                        int lastUsedAtColumn = ObjectUtils.getColumnIndex(prepare, "lastUsedAt");
                        list = new ArrayList<>();
                        while (prepare.step()) {
                            String id = prepare.getText(idColumn);
                            String origin = prepare.getText(originColumn);
                            String displayName = prepare.getText(displayNameColumn);
                            // Usernames and passwords are read from the encrypted columns and
                            // passed on as stored; nothing is decrypted here.
                            String usernameEncrypted = prepare.getText(usernameColumn);
                            String passwordEncrypted = prepare.getText(passwordColumn);
                            long createdAt = prepare.getLong(createdAtColumn);
                            long updatedAt = prepare.getLong(updatedAtColumn);
                            // lastUsedAt is nullable, so it is boxed and a NULL column becomes a
                            // null Long instead of 0.
                            Long lastUsedAt = prepare.isNull(lastUsedAtColumn) ? null : Long.valueOf(prepare.getLong(lastUsedAtColumn));
                            list.add(new SavedCredentialEntity(id, origin, displayName, usernameEncrypted, passwordEncrypted, createdAt, updatedAt, lastUsedAt));
                        }
                    } finally {
                        prepare.close();
                    }
                    return list;
                }
                case 10: {
                    SQLiteStatement prepare = ((SQLiteConnection) obj).prepare("DELETE FROM agent_messages WHERE id = ?");
                    try {
                        prepare.bindText(1, str);
                        prepare.step();
                    } finally {
                        prepare.close();
                    }
                    return unit;
                }
                case 11: {
                    // Removes every message of a conversation, unlike case 10, which removes one
                    // message by its id.
                    SQLiteStatement prepare = ((SQLiteConnection) obj).prepare("DELETE FROM agent_messages WHERE conversationId = ?");
                    try {
                        prepare.bindText(1, str);
                        prepare.step();
                    } finally {
                        prepare.close();
                    }
                    return unit;
                }
                case 12: {
                    // Removes one history entry by id, while case 3 removes every entry whose url
                    // matches.
                    SQLiteStatement prepare = ((SQLiteConnection) obj).prepare("DELETE FROM history WHERE id = ?");
                    try {
                        prepare.bindText(1, str);
                        prepare.step();
                    } finally {
                        prepare.close();
                    }
                    return unit;
                }
                case 13: {
                    // Deletes the agent_conversations row with the given id; messages have their
                    // own deletes in cases 10 and 11.
                    SQLiteStatement prepare = ((SQLiteConnection) obj).prepare("DELETE FROM agent_conversations WHERE id = ?");
                    try {
                        prepare.bindText(1, str);
                        prepare.step();
                    } finally {
                        prepare.close();
                    }
                    return unit;
                }
                case 14: {
                    // Here the input is a String, not a connection; the result is true when
                    // UrlUtils.normalize of it differs from the argument.
                    String text = (String) obj;
                    Regex regexWrapper = SearchSuggestionFetcher.CONTROL_CHARS;
                    return !UrlUtils.normalize(text).equals(str);
                }
                default: {
                    // Merges the input into the argument. A non-blank input is appended, e.g. "ab"
                    // plus "c" gives "abc". A blank input replaces the argument only when it is at
                    // least as long, so three spaces replace "ab" but one space leaves "ab".
                    String text = (String) obj;
                    if (StringChecks.isBlank(text)) {
                        if (text.length() >= str.length()) {
                            str = text;
                        }
                    } else {
                        str = str.concat(text);
                    }
                    return str;
                }
            }
        } catch (Throwable thrown) {
            // Rethrown as is, so callers see the original exception type rather than a wrapper.
            throw rethrow(thrown);
        }
    }

    // Lets checked exceptions from the statements pass through unwrapped.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the erased cast checks nothing,
        // so the original throwable is thrown; the RuntimeException return type only lets callers
        // write throw rethrow(...) and is never produced.
        throw (T) thrown;
    }
}
