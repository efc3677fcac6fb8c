/*
 * Bundles a family of small one-argument functions behind one Function1, and the kind field
 * chooses which one invoke runs. Most kinds take an open SQLiteConnection and prepare one fixed
 * SQL statement. They step through its rows into a list of entity objects or URL strings, then
 * close the statement in a finally block so it is released even if reading a row throws. The other
 * kinds do unrelated conversions: picking a dispatcher out of a coroutine context element,
 * building a bitmap cache key, making a datastore coordinator for a file, decoding one HTML
 * character reference, formatting a byte as hex, and collecting integer ids from a statement the
 * caller supplies.
 */
package unnamed;

import android.content.Context;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import kotlin.Unit;
import kotlin.text.MatchResult;
import kotlin.jvm.functions.Function1;

public final class BrowserDatabaseQuery implements Function1 {
    /**
     * Fixed at construction, so each instance always performs the same single operation; any value
     * not matched by a case, negatives included, runs the default branch.
     */
    public final int kind;

    /**
     * Fixes the kind at 11, so an instance built this way runs the branch that throws for every
     * DragState it gets; the owner argument is not stored.
     */
    public BrowserDatabaseQuery(Channel2 owner) {
        this.kind = 11;
    }

    @Override
    public final Object invoke(Object output) {
        // Every Throwable, including the checked IOException that kind 9 can raise, goes to
        // sneakyThrow, so it reaches the caller unchanged although invoke declares no checked
        // exceptions.
        try {
            switch (this.kind) {
                case 0: {
                    SQLiteConnection connection = (SQLiteConnection) output;
                    // Calling getClass makes a null connection fail at once with
                    // NullPointerException before any SQL is prepared; the same idiom guards the
                    // other arguments below.
                    connection.getClass();
                    SQLiteStatement prepare = connection.prepare("SELECT * FROM tabs WHERE privateMode = 0 ORDER BY position");
                    try {
                        // Columns are looked up by name because SELECT * leaves their order to the
                        // table schema; only these names have to match it.
                        int idColumn = ObjectUtils.columnIndex(prepare, "id");
                        int urlColumn = ObjectUtils.columnIndex(prepare, "url");
                        int titleColumn = ObjectUtils.columnIndex(prepare, "title");
                        int positionColumn = ObjectUtils.columnIndex(prepare, "position");
                        int selectedColumn = ObjectUtils.columnIndex(prepare, "selected");
                        int privateModeColumn = ObjectUtils.columnIndex(prepare, "privateMode");
                        int sessionStateColumn = ObjectUtils.columnIndex(prepare, "sessionState");
                        int updatedAtColumn = ObjectUtils.columnIndex(prepare, "updatedAt");
                        ArrayList arrayList = new ArrayList();
                        while (prepare.step()) {
                            // Integer columns come back as long and are narrowed to int, selected
                            // and privateMode become true for any nonzero value, and sessionState
                            // is the only column tested for NULL. Because the WHERE clause keeps
                            // only rows with privateMode = 0, every returned TabEntity has
                            // privateMode false.
                            arrayList.add(new TabEntity(prepare.getText(idColumn), prepare.getText(urlColumn), prepare.getText(titleColumn), (int) prepare.getLong(positionColumn), ((int) prepare.getLong(selectedColumn)) != 0, ((int) prepare.getLong(privateModeColumn)) != 0, prepare.isNull(sessionStateColumn) ? null : prepare.getText(sessionStateColumn), prepare.getLong(updatedAtColumn)));
                        }
                        return arrayList;
                    } finally {
                        prepare.close();
                    }
                }
                case 1: {
                    SQLiteConnection connection = (SQLiteConnection) output;
                    connection.getClass();
                    SQLiteStatement prepare = connection.prepare("SELECT url FROM history ORDER BY visitedAt DESC LIMIT ?");
                    try {
                        // Binds 60 to the single placeholder (SQLite counts parameters from 1).
                        // With 100 history rows, only the 60 most recently visited URLs come back,
                        // newest first.
                        prepare.bindLong(1, 60L);
                        ArrayList list = new ArrayList();
                        while (prepare.step()) {
                            // Column 0 is url, the only selected column.
                            list.add(prepare.getText(0));
                        }
                        return list;
                    } finally {
                        prepare.close();
                    }
                }
                case 2: {
                    SQLiteConnection connection = (SQLiteConnection) output;
                    connection.getClass();
                    // Uses the same filter and order as kind 4 but reads only URLs: soft-deleted
                    // rows are skipped, and bookmarks with equal position are ordered by title.
                    SQLiteStatement prepare = connection.prepare("SELECT url FROM bookmarks WHERE deleted = 0 ORDER BY position, title");
                    try {
                        ArrayList urls = new ArrayList();
                        while (prepare.step()) {
                            urls.add(prepare.getText(0));
                        }
                        return urls;
                    } finally {
                        prepare.close();
                    }
                }
                case 3: {
                    SQLiteConnection connection = (SQLiteConnection) output;
                    connection.getClass();
                    SQLiteStatement prepare = connection.prepare("SELECT * FROM agent_runs ORDER BY updatedAt DESC");
                    try {
                        int idColumn = ObjectUtils.columnIndex(prepare, "id");
                        int columnIndex = ObjectUtils.columnIndex(prepare, "conversationId");
                        int columnIndex2 = ObjectUtils.columnIndex(prepare, "goal");
                        int columnIndex3 = ObjectUtils.columnIndex(prepare, "boundTabId");
                        int columnIndex4 = ObjectUtils.columnIndex(prepare, "status");
                        int columnIndex5 = ObjectUtils.columnIndex(prepare, "checkpointJson");
                        int columnIndex6 = ObjectUtils.columnIndex(prepare, "lastAction");
                        int columnIndex7 = ObjectUtils.columnIndex(prepare, "stepCount");
                        int columnIndex8 = ObjectUtils.columnIndex(prepare, "errorKind");
                        int columnIndex9 = ObjectUtils.columnIndex(prepare, "errorMessage");
                        int columnIndex10 = ObjectUtils.columnIndex(prepare, "recoveryNotice");
                        int columnIndex11 = ObjectUtils.columnIndex(prepare, "createdAt");
                        int columnIndex12 = ObjectUtils.columnIndex(prepare, "updatedAt");
                        ArrayList runs = new ArrayList();
                        while (prepare.step()) {
                            // Only boundTabId, errorKind and errorMessage are tested for NULL and
                            // passed on as null; the other columns are read directly with getText
                            // or getLong, and stepCount is narrowed from long to int.
                            runs.add(new AgentRunEntity(prepare.getText(idColumn), prepare.getText(columnIndex), prepare.getText(columnIndex2), prepare.isNull(columnIndex3) ? null : prepare.getText(columnIndex3), prepare.getText(columnIndex4), prepare.getText(columnIndex5), prepare.getText(columnIndex6), (int) prepare.getLong(columnIndex7), prepare.isNull(columnIndex8) ? null : prepare.getText(columnIndex8), prepare.isNull(columnIndex9) ? null : prepare.getText(columnIndex9), prepare.getText(columnIndex10), prepare.getLong(columnIndex11), prepare.getLong(columnIndex12)));
                        }
                        return runs;
                    } finally {
                        prepare.close();
                    }
                }
                case 4: {
                    SQLiteConnection connection = (SQLiteConnection) output;
                    connection.getClass();
                    SQLiteStatement prepare = connection.prepare("SELECT * FROM bookmarks WHERE deleted = 0 ORDER BY position, title");
                    try {
                        int idColumn = ObjectUtils.columnIndex(prepare, "id");
                        int columnIndex = ObjectUtils.columnIndex(prepare, "url");
                        int columnIndex2 = ObjectUtils.columnIndex(prepare, "title");
                        int columnIndex3 = ObjectUtils.columnIndex(prepare, "folderId");
                        int columnIndex4 = ObjectUtils.columnIndex(prepare, "position");
                        int columnIndex5 = ObjectUtils.columnIndex(prepare, "updatedAt");
                        int columnIndex6 = ObjectUtils.columnIndex(prepare, "deleted");
                        ArrayList bookmarks = new ArrayList();
                        while (prepare.step()) {
                            // The deleted column is still mapped, but the WHERE clause keeps only
                            // rows with deleted = 0, so every BookmarkEntity here carries false
                            // for it; folderId is the only nullable column.
                            bookmarks.add(new BookmarkEntity(prepare.getText(idColumn), prepare.getText(columnIndex), prepare.getText(columnIndex2), prepare.isNull(columnIndex3) ? null : prepare.getText(columnIndex3), (int) prepare.getLong(columnIndex4), prepare.getLong(columnIndex5), ((int) prepare.getLong(columnIndex6)) != 0));
                        }
                        return bookmarks;
                    } finally {
                        prepare.close();
                    }
                }
                case 5: {
                    SQLiteConnection connection = (SQLiteConnection) output;
                    connection.getClass();
                    SQLiteStatement prepare = connection.prepare("SELECT * FROM agent_conversations ORDER BY updatedAt DESC");
                    try {
                        int idColumn = ObjectUtils.columnIndex(prepare, "id");
                        int columnIndex = ObjectUtils.columnIndex(prepare, "title");
                        int columnIndex2 = ObjectUtils.columnIndex(prepare, "authorization");
                        int columnIndex3 = ObjectUtils.columnIndex(prepare, "unreadCount");
                        int columnIndex4 = ObjectUtils.columnIndex(prepare, "createdAt");
                        int columnIndex5 = ObjectUtils.columnIndex(prepare, "updatedAt");
                        int columnIndex6 = ObjectUtils.columnIndex(prepare, "lastViewedAt");
                        ArrayList conversations = new ArrayList();
                        while (prepare.step()) {
                            // Rows arrive most recently updated first; unreadCount is narrowed to
                            // int while the three timestamps stay long.
                            conversations.add(new AgentConversation(prepare.getText(idColumn), prepare.getText(columnIndex), prepare.getText(columnIndex2), (int) prepare.getLong(columnIndex3), prepare.getLong(columnIndex4), prepare.getLong(columnIndex5), prepare.getLong(columnIndex6)));
                        }
                        return conversations;
                    } finally {
                        prepare.close();
                    }
                }
                case 6: {
                    SQLiteConnection connection = (SQLiteConnection) output;
                    connection.getClass();
                    // Removes every row of tabs, private ones included, because the statement has
                    // no WHERE clause.
                    SQLiteStatement prepare = connection.prepare("DELETE FROM tabs");
                    try {
                        // A DELETE yields no rows, so one step runs it to completion; Unit is
                        // returned because a Function1 must return a value.
                        prepare.step();
                        return Unit.INSTANCE;
                    } finally {
                        prepare.close();
                    }
                }
                case 7: {
                    kotlin.coroutines.CoroutineContext.Element element = (kotlin.coroutines.CoroutineContext.Element) output;
                    // Yields the element itself when it is a CoroutineDispatcher and null
                    // otherwise, so it can act as a filter that pulls the dispatcher out of a
                    // coroutine context.
                    return element instanceof kotlinx.coroutines.CoroutineDispatcher ? (kotlinx.coroutines.CoroutineDispatcher) element : null;
                }
                case 8: {
                    kotlin.Pair item = (kotlin.Pair) output;
                    item.getClass();
                    // Both halves of the pair are cast to String, so a pair holding other types
                    // throws ClassCastException here.
                    String name = (String) item.getFirst();
                    String value = (String) item.getSecond();
                    BitmapCacheKeys bitmapCacheKeys = ImageCache.keys;
                    return BitmapCacheKeys.key(name, value);
                }
                case 9: {
                    File file = (File) output;
                    file.getClass();
                    // getCanonicalFile resolves relative segments and symbolic links, so two File
                    // objects naming the same file give the coordinator the same path string. It
                    // can throw IOException, which the outer catch rethrows.
                    String absolutePath = file.getCanonicalFile().getAbsolutePath();
                    absolutePath.getClass();
                    return new androidx.datastore.core.SingleProcessCoordinator(absolutePath);
                }
                case 10: {
                    ((Context) output).getClass();
                    // Every non-null Context maps to the same AppDefaults.EMPTY value; nothing is
                    // read from the context.
                    return AppDefaults.EMPTY;
                }
                case 11: {
                    ((DragState) output).getClass();
                    // Each call ends in an OperationException once the drag state passes the null
                    // check.
                    throw new OperationException(0);
                }
                case 12:
                    // Returns a Boolean that is true only for a null argument.
                    return output == null;
                case 13:
                    // Identity: the argument comes back as it is, null included.
                    return output;
                case 14: {
                    MatchResult match = (MatchResult) output;
                    match.getClass();
                    // Group 1 supplies the reference name decoded below, while getValue keeps the
                    // whole matched text for the fallback.
                    String entity = (String) match.getGroupValues().get(1);
                    Locale locale = Locale.ROOT;
                    // Lowercasing with Locale.ROOT makes AMP and amp decode alike whatever the
                    // device language, and turns #X41 into #x41.
                    String lowerEntity = StringFormatter.lowercase(locale, entity, locale);
                    // The hash picks a branch and equals confirms it. A different name that shares
                    // a hash breaks out and continues to the numeric handling below.
                    switch (lowerEntity.hashCode()) {
                        case 3309:
                            if (lowerEntity.equals("gt")) {
                                return ">";
                            }
                            break;
                        case 3464:
                            if (lowerEntity.equals("lt")) {
                                return "<";
                            }
                            break;
                        case 96708:
                            if (lowerEntity.equals("amp")) {
                                return "&";
                            }
                            break;
                        case 3000915:
                            if (lowerEntity.equals("apos")) {
                                return "'";
                            }
                            break;
                        case 3482377:
                            if (lowerEntity.equals("quot")) {
                                return "\"";
                            }
                            break;
                    }
                    String decoded = null;
                    // Any name containing # is tried as a numeric reference. #x41 parses 41 in
                    // base 16 to 65, and #65 parses 65 in base 10, both giving "A". #x1F600 gives
                    // 128512, which Character.toChars turns into a two-char surrogate pair.
                    if (StringUtils.contains(lowerEntity, '#')) {
                        Integer codePoint;
                        if (StringPrefixUtils.startsWithIgnoreCase(lowerEntity, "#x", true)) {
                            codePoint = StringPrefixUtils.parseIntOrNull(16, StringUtils.substringFrom(2, lowerEntity));
                        } else {
                            codePoint = StringPrefixUtils.parseIntOrNull(10, StringUtils.substringFrom(1, lowerEntity));
                        }
                        // When no number comes back, decoded stays null and the fallback below
                        // applies.
                        if (codePoint != null) {
                            int value = codePoint;
                            // Surrogate code points (0xD800-0xDFFF) are not valid characters on their own.
                            if (Character.isValidCodePoint(value) && (value < 55296 || value >= 57344)) {
                                char[] chars = Character.toChars(value);
                                chars.getClass();
                                decoded = new String(chars);
                            }
                        }
                    }
                    if (decoded == null) {
                        // Unknown entity: keep the original matched text.
                        decoded = match.getValue();
                        decoded.getClass();
                    }
                    return decoded;
                }
                case 15: {
                    Object[] args = new Object[1];
                    Byte value = (Byte) output;
                    args[0] = value;
                    // %02x pads to two lowercase digits, and for a negative Byte the formatter
                    // adds 256 first, so 10 gives 0a and -1 gives ff.
                    return String.format("%02x", Arrays.copyOf(args, 1));
                }
                default: {
                    SQLiteStatement statement = (SQLiteStatement) output;
                    statement.getClass();
                    // Ids are gathered into a set, so a value repeated in column 0 is kept once;
                    // each long is narrowed to int first.
                    kotlin.collections.builders.SetBuilder ids = new kotlin.collections.builders.SetBuilder();
                    // The statement is stepped from wherever it stands and is not closed here, so
                    // whoever supplied it must close it.
                    while (statement.step()) {
                        ids.add((int) statement.getLong(0));
                    }
                    return LifecycleScopes.fromIntArray(ids);
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally; the throw in front of it only lets this line end
            // invoke without a return value.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The main constructor: kind chooses which branch of invoke every later call runs.
     */
    public BrowserDatabaseQuery(int kind) {
        this.kind = kind;
    }

    // Rethrows checked exceptions (such as the IOException of getCanonicalFile) unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original Throwable is thrown as it is,
        // whatever its type.
        throw (T) thrown;
    }
}
