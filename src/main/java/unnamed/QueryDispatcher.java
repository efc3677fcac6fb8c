/*
 * Puts a set of small functions behind the Kotlin Function1 interface, choosing one by an int kind
 * fixed at construction. The functions read fields from candidate, group, scored-item and
 * chat-message objects, format hex and numbered lines, or run SQLite work on a connection. Each
 * SQLite body prepares one statement and binds any LIMIT. It then either steps through rows into
 * an ArrayList or steps once to delete, and closes the statement in a finally block. Readers
 * return lists of row objects; deletes and ignoreAction return Unit.INSTANCE.
 */
package unnamed;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

// Each kind selects one small function body; invoke applies it to the argument.
public final class QueryDispatcher implements Function1 {
  /**
   * Several kinds share a body: 2 and 5, 3 and 6, 4 and 7, 19 and 20, and 10, 11, 13 and 26. Any
   * value outside 0 to 27 reads message text, like 28.
   */
  public final int kind;

  public QueryDispatcher(int kind) {
    this.kind = kind;
  }

  @Override
  public final Object invoke(Object arg) {
    // An argument whose type does not match the kind throws ClassCastException at its cast.
    return switch (kind) {
      case 0 -> groupName((CandidateGroup) arg);
      case 1 -> groupFirstIndex((CandidateGroup) arg);
      case 2 -> entryLabel((ScoredItem) arg);
      case 3 -> entryName((ScoredItem) arg);
      case 4 -> entryShortTitle((ScoredItem) arg);
      case 5 -> entryLabel((ScoredItem) arg);
      case 6 -> entryName((ScoredItem) arg);
      case 7 -> entryShortTitle((ScoredItem) arg);
      case 8 -> candidateName((Candidate) arg);
      case 9 -> candidateTitle((Candidate) arg);
      case 10 -> hexByte((Byte) arg);
      case 11 -> hexByte((Byte) arg);
      case 12 -> scanLine((ScanEntry) arg);
      case 13 -> hexByte((Byte) arg);
      case 14 -> bookmarkLinks((SQLiteConnection) arg);
      case 15 -> historyLinks((SQLiteConnection) arg);
      case 16 -> purgeDeletedBookmarks((SQLiteConnection) arg);
      case 17 -> allBookmarks((SQLiteConnection) arg);
      case 18 -> downloadFileNames((SQLiteConnection) arg);
      case 19 -> recentDownloads((SQLiteConnection) arg);
      case 20 -> recentDownloads((SQLiteConnection) arg);
      case 21 -> clearHistory((SQLiteConnection) arg);
      case 22 -> agentTasks((SQLiteConnection) arg);
      case 23 -> savedCredentials((SQLiteConnection) arg);
      case 24 -> clearAgentTasks((SQLiteConnection) arg);
      case 25 -> clearSavedCredentials((SQLiteConnection) arg);
      case 26 -> hexByte((Byte) arg);
      case 27 -> ignoreAction((AiAction) arg);
      case 28 -> messageText((ChatMessage) arg);
      default -> messageText((ChatMessage) arg);
    };
  }

  private Object groupName(CandidateGroup g) { return g.representative.item.source.name(); }

  private Object groupFirstIndex(CandidateGroup g) { return g.firstIndex; }

  private Object entryLabel(ScoredItem h) { return h.rank; }

  private Object entryName(ScoredItem h) { return h.order; }

  private Object entryShortTitle(ScoredItem h) { return h.item.url; }

  private Object candidateName(Candidate c) { return c.item.source.name(); }

  private Object candidateTitle(Candidate c) { return c.item.title; }

  /**
   * Gives two lowercase hex digits with zero padding, showing a negative byte unsigned: 10 gives
   * "0a" and -1 gives "ff".
   */
  private String hexByte(Byte b) { return String.format("%02x", new Object[] {b}); }

  /**
   * Example: number 3, type code "A" and text "done" give "3. A: done".
   */
  private String scanLine(ScanEntry e) { return e.number + ". " + e.request.type.code + ": " + e.text; }

  /**
   * Ignores action and returns Unit.INSTANCE, the Kotlin no-result value.
   */
  private Object ignoreAction(AiAction action) { return Unit.INSTANCE; }

  private Object messageText(ChatMessage m) { return m.content; }

  /**
   * Returns at most 400 non-deleted bookmarks as TitledLink(title, url), ordered by position and
   * then by title. Values are read from positions 0 and 1 of the SELECT list.
   */
  private static Object bookmarkLinks(SQLiteConnection c) {
    SQLiteStatement s = c.prepare("SELECT title, url FROM bookmarks WHERE deleted = 0 ORDER BY position, title LIMIT ?");
    try {
      // Binds the LIMIT placeholder, parameter index 1, before the first step. The finally block
      // closes the statement even when step or getText throws.
      s.bindLong(1, 400L);
      ArrayList r = new ArrayList<>();
      while (s.step()) {
        r.add(new TitledLink(s.getText(0), s.getText(1)));
      }
      return r;
    } finally {
      s.close();
    }
  }

  private static Object historyLinks(SQLiteConnection c) {
    // Returns the newest 40 history rows by visitedAt, read the same way as bookmarkLinks.
    SQLiteStatement s = c.prepare("SELECT title, url FROM history ORDER BY visitedAt DESC LIMIT ?");
    try {
      s.bindLong(1, 40L);
      ArrayList r = new ArrayList<>();
      while (s.step()) {
        r.add(new TitledLink(s.getText(0), s.getText(1)));
      }
      return r;
    } finally {
      s.close();
    }
  }

  private static Object purgeDeletedBookmarks(SQLiteConnection c) {
    // Deletes only rows flagged deleted = 1. A single step runs the statement, and no row count is
    // reported.
    SQLiteStatement s = c.prepare("DELETE FROM bookmarks WHERE deleted = 1");
    try {
      s.step();
      return Unit.INSTANCE;
    } finally {
      s.close();
    }
  }

  /**
   * Reads every bookmark, deleted ones included, in ascending updatedAt order. Column indexes are
   * looked up by name once before the loop, so a missing column throws before any row is read.
   * folderId becomes null when the column is NULL, position is narrowed to int, and deleted maps 0
   * to false and any other value to true.
   */
  private static Object allBookmarks(SQLiteConnection c) {
    SQLiteStatement s = c.prepare("SELECT * FROM bookmarks ORDER BY updatedAt");
    try {
      int colId = ObjectUtils.getColumnIndexOrThrow(s, "id");
      int colUrl = ObjectUtils.getColumnIndexOrThrow(s, "url");
      int colTitle = ObjectUtils.getColumnIndexOrThrow(s, "title");
      int colFolderId = ObjectUtils.getColumnIndexOrThrow(s, "folderId");
      int colPosition = ObjectUtils.getColumnIndexOrThrow(s, "position");
      int colUpdatedAt = ObjectUtils.getColumnIndexOrThrow(s, "updatedAt");
      int colDeleted = ObjectUtils.getColumnIndexOrThrow(s, "deleted");
      ArrayList r = new ArrayList<>();
      while (s.step()) {
        r.add(
            new BookmarkEntity(
                s.getText(colId),
                s.getText(colUrl),
                s.getText(colTitle),
                s.isNull(colFolderId) ? null : s.getText(colFolderId),
                (int) s.getLong(colPosition),
                s.getLong(colUpdatedAt),
                (int) s.getLong(colDeleted) != 0));
      }
      return r;
    } finally {
      s.close();
    }
  }

  /**
   * Collects fileName from every downloads row, with no order and no limit.
   */
  private static Object downloadFileNames(SQLiteConnection c) {
    SQLiteStatement s = c.prepare("SELECT fileName FROM downloads");
    try {
      ArrayList r = new ArrayList<>();
      while (s.step()) {
        r.add(s.getText(0));
      }
      return r;
    } finally {
      s.close();
    }
  }

  private static Object recentDownloads(SQLiteConnection c) {
    // Returns the newest 100 downloads by createdAt. A NULL byteCount yields a null Long rather
    // than 0, a NULL failureReason yields null, and resumeSupported is true for any non-zero
    // value.
    SQLiteStatement s = c.prepare("SELECT * FROM downloads ORDER BY createdAt DESC LIMIT ?");
    try {
      s.bindLong(1, 100L);
      int colId = ObjectUtils.getColumnIndexOrThrow(s, "id");
      int colUrl = ObjectUtils.getColumnIndexOrThrow(s, "url");
      int colFileName = ObjectUtils.getColumnIndexOrThrow(s, "fileName");
      int colMimeType = ObjectUtils.getColumnIndexOrThrow(s, "mimeType");
      int colLocalUri = ObjectUtils.getColumnIndexOrThrow(s, "localUri");
      int colByteCount = ObjectUtils.getColumnIndexOrThrow(s, "byteCount");
      int colCreatedAt = ObjectUtils.getColumnIndexOrThrow(s, "createdAt");
      int colState = ObjectUtils.getColumnIndexOrThrow(s, "state");
      int colDownloadedBytes = ObjectUtils.getColumnIndexOrThrow(s, "downloadedBytes");
      int colTotalBytes = ObjectUtils.getColumnIndexOrThrow(s, "totalBytes");
      int colFailureReason = ObjectUtils.getColumnIndexOrThrow(s, "failureReason");
      int colUpdatedAt = ObjectUtils.getColumnIndexOrThrow(s, "updatedAt");
      int colResumeSupported = ObjectUtils.getColumnIndexOrThrow(s, "resumeSupported");
      ArrayList r = new ArrayList<>();
      while (s.step()) {
        r.add(
            new DownloadEntity(
                s.getText(colId),
                s.getText(colUrl),
                s.getText(colFileName),
                s.getText(colMimeType),
                s.getText(colLocalUri),
                s.isNull(colByteCount) ? null : Long.valueOf(s.getLong(colByteCount)),
                s.getLong(colCreatedAt),
                s.getText(colState),
                s.getLong(colDownloadedBytes),
                s.getLong(colTotalBytes),
                s.isNull(colFailureReason) ? null : s.getText(colFailureReason),
                s.getLong(colUpdatedAt),
                (int) s.getLong(colResumeSupported) != 0));
      }
      return r;
    } finally {
      s.close();
    }
  }

  private static Object clearHistory(SQLiteConnection c) {
    // Removes every history row in one step.
    SQLiteStatement s = c.prepare("DELETE FROM history");
    try {
      s.step();
      return Unit.INSTANCE;
    } finally {
      s.close();
    }
  }

  private static Object agentTasks(SQLiteConnection c) {
    // Since the WHERE clause keeps only rows with privateMode = 0, each returned AgentTask has
    // privateMode false: the stored 0 gives 0 != 0, which is false. Rows come newest first by
    // createdAt.
    SQLiteStatement s = c.prepare("SELECT * FROM agent_tasks WHERE privateMode = 0 ORDER BY createdAt DESC");
    try {
      int colId = ObjectUtils.getColumnIndexOrThrow(s, "id");
      int colGoal = ObjectUtils.getColumnIndexOrThrow(s, "goal");
      int colAuthorization = ObjectUtils.getColumnIndexOrThrow(s, "authorization");
      int colStatus = ObjectUtils.getColumnIndexOrThrow(s, "status");
      int colRedactedLog = ObjectUtils.getColumnIndexOrThrow(s, "redactedLog");
      int colPrivateMode = ObjectUtils.getColumnIndexOrThrow(s, "privateMode");
      int colPlanSnapshot = ObjectUtils.getColumnIndexOrThrow(s, "planSnapshot");
      int colCreatedAt = ObjectUtils.getColumnIndexOrThrow(s, "createdAt");
      int colUpdatedAt = ObjectUtils.getColumnIndexOrThrow(s, "updatedAt");
      ArrayList r = new ArrayList<>();
      while (s.step()) {
        r.add(
            new AgentTask(
                s.getText(colId),
                s.getText(colGoal),
                s.getText(colAuthorization),
                s.getText(colStatus),
                s.getText(colRedactedLog),
                (int) s.getLong(colPrivateMode) != 0,
                s.getText(colPlanSnapshot),
                s.getLong(colCreatedAt),
                s.getLong(colUpdatedAt)));
      }
      return r;
    } finally {
      s.close();
    }
  }

  private static Object savedCredentials(SQLiteConnection c) {
    // Returns credentials newest first by updatedAt, with the username and password columns as
    // their stored text. lastUsedAt stays null when the column is NULL.
    SQLiteStatement s = c.prepare("SELECT * FROM saved_credentials ORDER BY updatedAt DESC");
    try {
      int colId = ObjectUtils.getColumnIndexOrThrow(s, "id");
      int colOrigin = ObjectUtils.getColumnIndexOrThrow(s, "origin");
      int colDisplayName = ObjectUtils.getColumnIndexOrThrow(s, "displayName");
      int colUsernameEncrypted = ObjectUtils.getColumnIndexOrThrow(s, "usernameEncrypted");
      int colPasswordEncrypted = ObjectUtils.getColumnIndexOrThrow(s, "passwordEncrypted");
      int colCreatedAt = ObjectUtils.getColumnIndexOrThrow(s, "createdAt");
      int colUpdatedAt = ObjectUtils.getColumnIndexOrThrow(s, "updatedAt");
      int colLastUsedAt = ObjectUtils.getColumnIndexOrThrow(s, "lastUsedAt");
      ArrayList r = new ArrayList<>();
      while (s.step()) {
        r.add(
            new SavedCredentialEntity(
                s.getText(colId),
                s.getText(colOrigin),
                s.getText(colDisplayName),
                s.getText(colUsernameEncrypted),
                s.getText(colPasswordEncrypted),
                s.getLong(colCreatedAt),
                s.getLong(colUpdatedAt),
                s.isNull(colLastUsedAt) ? null : Long.valueOf(s.getLong(colLastUsedAt))));
      }
      return r;
    } finally {
      s.close();
    }
  }

  private static Object clearAgentTasks(SQLiteConnection c) {
    // Removes every agent_tasks row, private ones included, since no WHERE clause filters them.
    SQLiteStatement s = c.prepare("DELETE FROM agent_tasks");
    try {
      s.step();
      return Unit.INSTANCE;
    } finally {
      s.close();
    }
  }

  private static Object clearSavedCredentials(SQLiteConnection c) {
    // Removes every saved_credentials row in one step.
    SQLiteStatement s = c.prepare("DELETE FROM saved_credentials");
    try {
      s.step();
      return Unit.INSTANCE;
    } finally {
      s.close();
    }
  }
}
