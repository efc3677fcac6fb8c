package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.PrecomputedText;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ComplexColorCompat;
import androidx.core.content.res.TypedArrayUtils;
import androidx.core.text.PrecomputedTextCompat;
import androidx.lifecycle.SavedStateHandle;
import androidx.room.PooledConnection;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.net.IDN;
import java.net.ProtocolException;
import java.net.URI;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Result;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.builders.ListBuilder;
import kotlin.collections.builders.MapBuilder;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.sequences.FilteringSequence;
import kotlin.sequences.Sequence;
import kotlin.sequences.TransformingSequence;
import kotlinx.coroutines.android.HandlerDispatcher;
import kotlinx.coroutines.android.HandlerDispatcherKt;
import okhttp3.Protocol;
import okhttp3.internal.concurrent.Task;
import okhttp3.internal.concurrent.TaskQueue;
import okhttp3.internal.http.StatusLine;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xmlpull.v1.XmlPullParser;

public abstract class UrlUtils implements ThreeStateCallback {

    /**
     * Writes one fine-level line made of the queue name, a space, the message left-justified and
     * padded to 22 characters, ": " and the task name. For example, queue "Q1", message "starting"
     * and task "ping" give "Q1 starting              : ping".
     */
    public static final void logFrame(Logger logger, Task entry, TaskQueue format, String message) {
        logger.fine(new StringBuilder(format.getName$okhttp()).append(' ').append(String.format("%-22s", Arrays.copyOf(new Object[]{message}, 1)))
                .append(": ").append(entry.getName()).toString());
    }

    /**
     * Returns a new typeface only on API 31 and above, when the configuration's font weight
     * adjustment is set (not Integer.MAX_VALUE, the undefined marker) and non-zero, and the
     * typeface is non-null. Otherwise it returns null, so the caller must keep its original
     * typeface. The new weight is clamped to 1..1000; for example, weight 400 with adjustment 300
     * gives 700, and 900 with 300 is capped at 1000.
     */
    public static Typeface applyFontWeightAdjustment(Configuration configuration, Typeface typeface) {
        return Build.VERSION.SDK_INT >= 31 && configuration.fontWeightAdjustment != Integer.MAX_VALUE && configuration.fontWeightAdjustment != 0 && typeface != null ? android.graphics.Typeface.create(typeface, RangesKt.coerceIn(typeface.getWeight() + configuration.fontWeightAdjustment, 1, 1000), typeface.isItalic()) : null;
    }

    /**
     * In desktop mode a fixed desktop Chrome user-agent string replaces userAgentOverride.
     * Otherwise the override is passed through unchanged. The remaining settings are applied the
     * same way in both modes: a wide viewport loaded in overview, pinch zoom without on-screen
     * zoom buttons, and text zoom set to zoomPercent.
     */
    public static void configureWebSettings(android.webkit.WebSettings settings, boolean desktopMode, String userAgentOverride, int zoomPercent) {
        String desktopUa = desktopMode
            ? "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/136.0.0.0 Safari/537.36"
            : userAgentOverride;
        settings.setUserAgentString(desktopUa);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setTextZoom(zoomPercent);
    }

    /**
     * Without a theme, attributes are resolved only from the given AttributeSet. With a theme,
     * obtainStyledAttributes also resolves theme references, using no default style attribute or
     * resource. The caller must recycle the returned TypedArray.
     */
    public static TypedArray obtainTypedArray(android.content.res.Resources resources, android.content.res.Resources.Theme theme, android.util.AttributeSet attrs, int[] attributes) {
        return theme == null ? resources.obtainAttributes(attrs, attributes) : theme.obtainStyledAttributes(attrs, attributes, 0, 0);
    }

    /**
     * Covers both the platform PrecomputedText and the androidx compat wrapper, since either may
     * be passed as a TextView's text.
     */
    public static boolean isPrecomputedText(CharSequence charSequence) {
        return (charSequence instanceof android.text.PrecomputedText) || (charSequence instanceof PrecomputedTextCompat);
    }

    /**
     * Builds a self-contained HTML page whose background, body text and meta text colours depend
     * on darkMode. The title and URL go through escapeHtml. contentHtml is inserted as-is, so it
     * must already be HTML. The template is indented inside the string literals, and trimIndent
     * strips that common indentation from the result.
     */
    public static String toReaderHtml(ArticleData data, boolean darkMode) {
        String bg = darkMode ? "#121212" : "#FAFAFA";
        String text = darkMode ? "#F2F2F2" : "#1A1A1A";
        String subText = darkMode ? "#A0A0A0" : "#666666";
        String title = escapeHtml(data.title);
        String url = escapeHtml(data.url);
        String content = data.contentHtml;
        StringBuilder sb = StringFormats.builderOf("\n            <!DOCTYPE html><html><head><meta charset=\"utf-8\"/>\n            <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1\"/>\n            <style>\n              body{margin:0;padding:20px 18px 40px;background:",
                bg, ";color:", text,
                ";\n                font:17px/1.7 -apple-system,BlinkMacSystemFont,\"Segoe UI\",sans-serif;word-wrap:break-word;}\n              h1{font-size:1.45em;line-height:1.35;margin:0 0 8px;letter-spacing:-0.02em;}\n              .meta{color:");
        HashUtil.appendAll(sb, subText, ";font-size:12px;margin-bottom:22px;}\n              img,video{max-width:100%;height:auto;}\n              a{color:inherit;text-decoration:underline;}\n              p,li{margin:0 0 0.9em;}\n            </style></head><body>\n            <h1>", title, "</h1>\n            <div class=\"meta\">");
        sb.append(url);
        sb.append("</div>\n            ");
        sb.append(content);
        sb.append("\n            </body></html>\n        ");
        return StringUtils.trimIndent(sb.toString());
    }

    /**
     * Each non-null field of the override replaces the matching argument or default. A null
     * override, or a null field, keeps the default. For example, override.textZoom 130 wins over a
     * textZoom argument of 100, and the chosen zoom is then passed through TextZoomLevels.snap.
     */
    public static SiteSettings resolveSiteSettings(boolean desktopMode, int textZoom, SiteSettingsOverride override) {
        if (override != null) {
            Boolean desktopOverride = override.desktopMode;
            if (desktopOverride != null) {
                desktopMode = desktopOverride;
            }
        }
        List levels = TextZoomLevels.LEVELS;
        if (override != null) {
            Integer zoomOverride = override.textZoom;
            if (zoomOverride != null) {
                textZoom = zoomOverride;
            }
        }
        int zoom = TextZoomLevels.snap(textZoom);
        Boolean value;
        // Defaults when no override applies: JavaScript, images, cookies and zoom are on; ad
        // blocking, reader mode and incognito are off. darkMode stays null to mean "not set".
        boolean javaScriptEnabled = override != null && (value = override.javaScriptEnabled) != null ? value : true;
        boolean imagesEnabled = override != null && (value = override.imagesEnabled) != null ? value : true;
        Boolean darkMode = override != null ? override.darkMode : null;
        boolean adBlocking = override != null && (value = override.adBlocking) != null ? value : false;
        boolean readerMode = override != null && (value = override.readerMode) != null ? value : false;
        boolean cookiesEnabled = override != null && (value = override.cookiesEnabled) != null ? value : true;
        boolean zoomEnabled = override != null && (value = override.zoomEnabled) != null ? value : true;
        boolean incognito = override != null && (value = override.incognito) != null ? value : false;
        return new SiteSettings(desktopMode, zoom, javaScriptEnabled, imagesEnabled, darkMode, adBlocking, readerMode,
                cookiesEnabled, zoomEnabled, incognito);
    }

    /**
     * NUL characters become spaces before trimming. The result is then cut to its first 6000
     * characters, so longer input is silently truncated.
     */
    public static String sanitizeText(String str) {
        String replaced = str.replace('\0', ' ');
        return StringSearch.take(6000, StringSearch.trim(replaced).toString());
    }

    public static final void throwIllegalArgument(String str) {
        throw new IllegalArgumentException(str);
    }

    public static String toOrigin(String str) {
        // Calling getClass() on a null str throws NullPointerException before the try block, so
        // null input is not turned into a null result.
        str.getClass();
        Object obj;
        try {
            URI uri = new URI(StringSearch.trim(str).toString());

            String scheme = uri.getScheme();
            if (scheme == null) {
                return null;
            }
            // The scheme is compared lower-cased, so "HTTP" and "http" are treated alike. The
            // lower-cased form is also what appears in the returned origin.
            String lowerScheme = scheme.toLowerCase(Locale.ROOT);
            if (!lowerScheme.equals("http") && !lowerScheme.equals("https")) {
                lowerScheme = null;
            }
            if (lowerScheme == null) {
                return null;
            }
            String host = hostOf(str);
            if (host == null) {
                return null;
            }

            int port = uri.getPort();
            // Default ports are left out of the origin
            Integer portInt = (port < 0 || (lowerScheme.equals("http") && port == 80) || (lowerScheme.equals("https") && port == 443)) ? null : Integer.valueOf(port);
            String portSuffix;
            if (portInt != null) {
                portSuffix = ":" + portInt.intValue();
            } else {
                portSuffix = null;
            }
            obj = lowerScheme + "://" + host + (portSuffix == null ? "" : portSuffix);
        } catch (Throwable th) {
            // Any exception, including URISyntaxException from the URI constructor, is stored as a
            // Result.Failure and mapped to null on return.
            obj = new Result.Failure(th);
        }
        return (String) (obj instanceof Result.Failure ? null : obj);
    }

    /**
     * Accepts three prefixes, and any other prefix throws ProtocolException. "HTTP/1.x " with x of
     * 0 or 1 puts the code at index 9. "ICY " is treated as HTTP/1.0 with the code at index 4.
     * "SOURCETABLE " keeps HTTP/1.1 with the code at index 12. Trace for "HTTP/1.1 200 OK": index
     * 7 holds '1', so the protocol is HTTP/1.1; characters 9–11 give 200, index 12 is a space, and
     * the message is "OK".
     */
    public static StatusLine parseStatusLine(String str) throws ProtocolException {
        int codeStart;
        Protocol httpVersion = Protocol.HTTP_1_1;
        if (StringPrefixUtils.startsWith(str, "HTTP/1.", false)) {
            // Index 8 must hold the space after the version digit. A string shorter than 9
            // characters, or one like "HTTP/1.10 200", is rejected.
            if (str.length() < 9 || str.charAt(8) != ' ') {
                throw new ProtocolException("Unexpected status line: ".concat(str));
            }
            int charAt = str.charAt(7) - '0';
            if (charAt == 0) {
                httpVersion = Protocol.HTTP_1_0;
            } else if (charAt != 1) {
                throw new ProtocolException("Unexpected status line: ".concat(str));
            }
            codeStart = 9;
        } else if (StringPrefixUtils.startsWith(str, "ICY ", false)) {
            codeStart = 4;
            httpVersion = Protocol.HTTP_1_0;
        } else {
            if (!StringPrefixUtils.startsWith(str, "SOURCETABLE ", false)) {
                throw new ProtocolException("Unexpected status line: ".concat(str));
            }
            codeStart = 12;
        }
        // The status code is exactly three characters after codeStart. A line that ends right
        // after the code is accepted with an empty message, as in "HTTP/1.1 204".
        int i = codeStart + 3;
        if (str.length() < i) {
            throw new ProtocolException("Unexpected status line: ".concat(str));
        }
        // toIntOrNull returns null for non-numeric text such as "2x0", and that case is reported
        // as a ProtocolException rather than a NumberFormatException.
        Integer valueOf = StringPrefixUtils.toIntOrNull(10, str.substring(codeStart, i));
        if (valueOf == null) {
            throw new ProtocolException("Unexpected status line: ".concat(str));
        }
        int intValue = valueOf.intValue();

        String substring;
        if (str.length() <= i) {
            substring = "";
        } else {
            // Any text after the code must start with a space. "HTTP/1.1 200OK" is rejected, and
            // the message itself begins after that space.
            if (str.charAt(i) != ' ') {
                throw new ProtocolException("Unexpected status line: ".concat(str));
            }
            substring = str.substring(codeStart + 4);
        }
        return new StatusLine(httpVersion, intValue, substring);
    }

    /**
     * The text is trimmed, put into NFKC form and lower-cased with the root locale, so
     * compatibility forms compare equal. For example, full-width "ＡＢＣ " becomes "abc".
     */
    public static String normalize(String str) {
        String normalize = Normalizer.normalize(StringSearch.trim(str).toString(), Normalizer.Form.NFKC);
        Locale locale = Locale.ROOT;
        return StringFormats.lowerCase(locale, normalize, locale);
    }

    /**
     * Parses a suggestion response in the format chosen by the engine's ordinal, then filters the
     * results against the typed query and keeps at most i of them. A negative i is treated as 0.
     * Any parse error, or an ordinal other than 0–2, falls back to the empty list instead of
     * throwing.
     */
    public static List parseSuggestions(SuggestionEngine suggestionEngine, String str, String str2, int i) {
        Object emptyList = AppDefaults.EMPTY;
        suggestionEngine.getClass();
        str2.getClass();

        Object sequence;
        try {
            int ordinal = suggestionEngine.ordinal();
            if (ordinal == 0 || ordinal == 1) {
                // For ordinals 0 and 1, the top-level JSON array is read element by element with a
                // JSONTokener. An empty slot such as "[a,,b]" becomes JSONObject.NULL, and a comma
                // just before ']' ends the array.
                JSONTokener jsonParser = new JSONTokener(str);
                List arrayList = new ArrayList();

                if (jsonParser.nextClean() != '[') {
                    throw jsonParser.syntaxError("A JSONArray text must start with '['");
                }

                char c2 = jsonParser.nextClean();
                if (c2 == 0) {
                    throw jsonParser.syntaxError("Expected a ',' or ']'");
                }
                if (c2 != ']') {
                    jsonParser.back();
                    while (true) {
                        if (jsonParser.nextClean() == ',') {
                            jsonParser.back();
                            arrayList.add(JSONObject.NULL);
                        } else {
                            jsonParser.back();
                            arrayList.add(jsonParser.nextValue());
                        }
                        char c3 = jsonParser.nextClean();
                        if (c3 == 0) {
                            throw jsonParser.syntaxError("Expected a ',' or ']'");
                        }
                        if (c3 != ',') {
                            if (c3 != ']') {
                                throw jsonParser.syntaxError("Expected a ',' or ']'");
                            }
                            break;
                        }
                        char c4 = jsonParser.nextClean();
                        if (c4 == 0) {
                            throw jsonParser.syntaxError("Expected a ',' or ']'");
                        }
                        if (c4 == ']' || c4 == ',') {
                            break;
                        }
                        jsonParser.back();
                    }
                }

                // The suggestions are the second element of the top-level array
                Object second;
                // A response with fewer than two elements, or whose second element is not an
                // array, yields no suggestions.
                if (1 >= arrayList.size()) {
                    second = null;
                } else {
                    second = arrayList.get(1);
                }

                sequence = toStringList(second instanceof JSONArray ? (JSONArray) second : null);
            } else if (ordinal == 2) {

                // For ordinal 2, the object is cut from the first '{' to the last '}', which drops
                // any text wrapped around it. The suggestions are read from its "s" array. If
                // there is no such pair of braces, the result is the empty list.
                int startBrace = StringSearch.indexOf('{', str, 0, 6);

                int endBrace = StringSearch.lastIndexOf('}', str, 0, 6);

                if (startBrace < 0 || endBrace <= startBrace) {
                    sequence = emptyList;
                } else {
                    String inner = str.substring(startBrace, endBrace + 1);
                    JSONObject obj = new JSONObject(inner);
                    JSONArray sArr = obj.optJSONArray("s");
                    sequence = toStringList(sArr);
                }
            } else {
                throw new NoWhenBranchMatchedException();
            }
        } catch (Throwable th) {
            sequence = new Result.Failure(th);
        }
        List list = (List) ((sequence instanceof Result.Failure) ? emptyList : sequence);
        // The query is normalised the same way as by normalize, so later comparisons ignore case,
        // width and surrounding spaces.
        String query = normalize(str2);
        Set set = new LinkedHashSet();
        Sequence listSequence = CollectionsKt.asSequence(list);
        // The list passes through three filter stages in order: the mapping and filter built from
        // LogEntryMapper, a filter given the normalised query, and a filter given the shared
        // LinkedHashSet. Only then is the result cut to the limit, so each filter runs before the
        // count is applied.
        FilteringSequence mapped = new FilteringSequence(new TransformingSequence(listSequence, new LogEntryMapper(8)), true, new LogEntryMapper(9));

        FilteringSequence filtered = new FilteringSequence(mapped, true, new DatabaseQueryTask(query, 14));
        StepPredicate step = new StepPredicate(9, set);

        return SequenceOps.toList(SequenceOps.take(new FilteringSequence(filtered, true, step), (i < 0 ? 0 : i)));
    }

    public static TableInfo readTableInfo(SQLiteConnection connection, String tableName) {
        connection.getClass();

        // 1. Columns
        SQLiteStatement query = connection.prepare("PRAGMA table_info(`" + tableName + "`)");
        Map columns;
        try {
            // A table with no rows from table_info, such as one that does not exist, yields an
            // empty column map. Columns are keyed by name, and notnull is read as a 0/1 flag.
            if (query.step()) {
                int nameIdx = CoroutineLauncher.columnIndexOf(query, "name");
                int typeIdx = CoroutineLauncher.columnIndexOf(query, "type");
                int notNullIdx = CoroutineLauncher.columnIndexOf(query, "notnull");
                int pkIdx = CoroutineLauncher.columnIndexOf(query, "pk");
                int dfltIdx = CoroutineLauncher.columnIndexOf(query, "dflt_value");
                final MapBuilder map = new MapBuilder();
                do {
                    String name = query.getText(nameIdx);
                    String type = query.getText(typeIdx);
                    boolean notNull = query.getLong(notNullIdx) != 0L;
                    int pk = (int) query.getLong(pkIdx);
                    // dflt_value is checked with isNull first, so a column without a default is
                    // stored as null.
                    String dflt = query.isNull(dfltIdx) ? null : query.getText(dfltIdx);
                    map.put(name, new ColumnInfo(name, type, notNull, pk, dflt, 2));
                } while (query.step());
                columns = map.build();
            } else {
                columns = EmptyMapHolder.EMPTY;
            }
        } catch (Throwable e) {
            // On failure the statement is closed with the pending exception, and the same
            // exception is rethrown. On success it is closed with null just after the block.
            try {
                throw e;
            } finally {
                ObjectUtils.closeFinally(query, e);
            }
        }
        ObjectUtils.closeFinally(query, null);

        // 2. Foreign keys
        SQLiteStatement fkQuery = connection.prepare("PRAGMA foreign_key_list(`" + tableName + "`)");
        ListBuilder foreignKeys;
        try {
            int idIdx = CoroutineLauncher.columnIndexOf(fkQuery, "id");
            int seqIdx = CoroutineLauncher.columnIndexOf(fkQuery, "seq");
            int tableIdx = CoroutineLauncher.columnIndexOf(fkQuery, "table");
            int onDeleteIdx = CoroutineLauncher.columnIndexOf(fkQuery, "on_delete");
            int onUpdateIdx = CoroutineLauncher.columnIndexOf(fkQuery, "on_update");
            // readForeignKeys steps through every row first, so reset() rewinds the statement
            // before the second pass reads each key's table and actions.
            List fkColumns = readForeignKeys(fkQuery);
            fkQuery.reset();
            ListBuilder fkList = new ListBuilder();
            while (fkQuery.step()) {
                // A multi-column key appears as several rows sharing one id, with seq counting 0,
                // 1 and so on. Only the seq 0 row starts a ForeignKeyInfo. Its from and to column
                // lists are then gathered from all readForeignKeys entries with the same id, in
                // the order of that list.
                if (fkQuery.getLong(seqIdx) != 0L) continue;
                int id = (int) fkQuery.getLong(idIdx);
                List fromCols = new ArrayList();
                List toCols = new ArrayList();
                List group = new ArrayList();
                for (Object col : fkColumns) {
                    if (((ForeignKeyColumn) col).id == id) group.add(col);
                }
                for (Object item : group) {
                    ForeignKeyColumn col = (ForeignKeyColumn) item;
                    fromCols.add(col.from);
                    toCols.add(col.to);
                }
                fkList.add(new ForeignKeyInfo(
                    fkQuery.getText(tableIdx),
                    fkQuery.getText(onDeleteIdx),
                    fkQuery.getText(onUpdateIdx),
                    fromCols,
                    toCols
                ));
            }
            foreignKeys = CollectionsConverter.build(fkList);
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                ObjectUtils.closeFinally(fkQuery, e);
            }
        }
        ObjectUtils.closeFinally(fkQuery, null);

        // 3. Indexes
        SQLiteStatement idxQuery = connection.prepare("PRAGMA index_list(`" + tableName + "`)");
        ListBuilder indices;
        try {
            int nameIdx = CoroutineLauncher.columnIndexOf(idxQuery, "name");
            int originIdx = CoroutineLauncher.columnIndexOf(idxQuery, "origin");
            int uniqueIdx = CoroutineLauncher.columnIndexOf(idxQuery, "unique");
            // If index_list lacks any of the name, origin or unique columns, indices is null
            // rather than empty.
            if (nameIdx == -1 || originIdx == -1 || uniqueIdx == -1) {
                indices = null;
            } else {
                ListBuilder idxList = new ListBuilder();
                boolean complete = true;
                while (idxQuery.step()) {
                    String origin = idxQuery.getText(originIdx);
                    // Only indexes with origin "c", which SQLite uses for indexes made by CREATE
                    // INDEX, are kept. Indexes from UNIQUE or PRIMARY KEY constraints are skipped.
                    if (!"c".equals(origin)) continue;
                    String idxName = idxQuery.getText(nameIdx);
                    boolean unique = idxQuery.getLong(uniqueIdx) == 1L;
                    IndexInfo idx = readIndexInfo(connection, idxName, unique);
                    // If any single index cannot be read, the whole index list becomes null
                    // instead of a partial list.
                    if (idx == null) {
                        complete = false;
                        break;
                    }
                    idxList.add(idx);
                }
                indices = complete ? CollectionsConverter.build(idxList) : null;
            }
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                ObjectUtils.closeFinally(idxQuery, e);
            }
        }
        ObjectUtils.closeFinally(idxQuery, null);

        return new TableInfo(tableName, columns, foreignKeys, indices);
    }

    /**
     * Reads every remaining row of a foreign_key_list statement as a ForeignKeyColumn holding id,
     * seq, from and to. It returns them sorted, which leaves the statement stepped to its end.
     */
    public static final List readForeignKeys(SQLiteStatement sqlStatement) {
        int idIdx = CoroutineLauncher.columnIndexOf(sqlStatement, "id");
        int seqIdx = CoroutineLauncher.columnIndexOf(sqlStatement, "seq");
        int fromIdx = CoroutineLauncher.columnIndexOf(sqlStatement, "from");
        int toIdx = CoroutineLauncher.columnIndexOf(sqlStatement, "to");
        ListBuilder builder = new ListBuilder();
        while (sqlStatement.step()) {
            builder.add(new ForeignKeyColumn((int) sqlStatement.getLong(idIdx), (int) sqlStatement.getLong(seqIdx), sqlStatement.getText(fromIdx), sqlStatement.getText(toIdx)));
        }
        return CollectionUtils.sorted(builder.build());
    }

    /**
     * Reads one index's key columns from index_xinfo. It returns null if any of the expected
     * columns is missing.
     */
    public static final IndexInfo readIndexInfo(SQLiteConnection connection, String indexName, boolean isUnique) {
        SQLiteStatement indexStatement = connection.prepare("PRAGMA index_xinfo(`" + indexName + "`)");
        IndexInfo indexInfo;
        try {
            int seqnoIdx = CoroutineLauncher.columnIndexOf(indexStatement, "seqno");
            int cidIdx = CoroutineLauncher.columnIndexOf(indexStatement, "cid");
            int nameIdx = CoroutineLauncher.columnIndexOf(indexStatement, "name");
            int descIdx = CoroutineLauncher.columnIndexOf(indexStatement, "desc");
            if (seqnoIdx == -1 || cidIdx == -1 || nameIdx == -1 || descIdx == -1) {
                indexInfo = null;
            } else {
                LinkedHashMap<Integer, String> columnNamesMap = new LinkedHashMap<>();
                LinkedHashMap<Integer, String> columnOrdersMap = new LinkedHashMap<>();
                while (indexStatement.step()) {
                    int cid = (int) indexStatement.getLong(cidIdx);
                    // A negative cid marks a row that is not a named table column, such as the
                    // rowid, so that row is skipped.
                    if (cid < 0) continue;
                    int seqno = (int) indexStatement.getLong(seqnoIdx);
                    String name = indexStatement.getText(nameIdx);
                    // The desc flag becomes "DESC" when greater than 0 and "ASC" otherwise. Names
                    // and orders are stored in separate maps under the same seqno, so the two
                    // lists line up entry by entry.
                    String order = indexStatement.getLong(descIdx) > 0L ? "DESC" : "ASC";
                    columnNamesMap.put(seqno, name);
                    columnOrdersMap.put(seqno, order);
                }

                // Each map's entries are ordered with its comparator before the values are copied
                // out. The column names and the orders are sorted separately, with their own
                // comparators.
                Iterable nameEntries = CollectionUtils.sortedWith(columnNamesMap.entrySet(), new SortComparator(4));
                ArrayList names = new ArrayList(IterableUtils.sizeOrDefault(nameEntries));
                for (Map.Entry entry : (Iterable<Map.Entry>) nameEntries) {
                    names.add((String) entry.getValue());
                }
                List columnNames = CollectionUtils.toList(names);

                Iterable orderEntries = CollectionUtils.sortedWith(columnOrdersMap.entrySet(), new SortComparator(5));
                ArrayList orders = new ArrayList(IterableUtils.sizeOrDefault(orderEntries));
                for (Map.Entry entry : (Iterable<Map.Entry>) orderEntries) {
                    orders.add((String) entry.getValue());
                }
                List columnOrders = CollectionUtils.toList(orders);
                indexInfo = new IndexInfo(indexName, columnNames, columnOrders, isUnique);
            }
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                ObjectUtils.closeFinally(indexStatement, e);
            }
        }
        ObjectUtils.closeFinally(indexStatement, null);
        return indexInfo;
    }

    /**
     * Passes the value straight to the platform TextView method. That method exists only on API 28
     * and above, so callers must check the SDK level first.
     */
    public static void setFirstBaselineTop(TextView textView, int firstBaselineTop) {
        textView.setFirstBaselineToTopHeight(firstBaselineTop);
    }

    /**
     * Replaces the five HTML-significant characters with entities and copies every other character
     * unchanged. For example, <a href="x">Tom's & co</a> becomes &lt;a
     * href=&quot;x&quot;&gt;Tom&#39;s &amp; co&lt;/a&gt;.
     */
    public static String escapeHtml(String str) {
        int length = str.length();

        StringBuilder sb = new StringBuilder(length);

        for (int i = 0; i < str.length(); ++i) {
            char charAt = str.charAt(i);

            if (charAt == '"') {

                sb.append("&quot;");
                continue;
            }
            if (charAt == '\'') {

                sb.append("&#39;");
                continue;
            }

            if (charAt == '&') {

                sb.append("&amp;");
                continue;
            }
            if (charAt == '<') {

                sb.append("&lt;");
                continue;

            }
            if (charAt == '>') {

                sb.append("&gt;");
                continue;
            }

            sb.append(charAt);

        }

        return sb.toString();

    }

    /**
     * The TypedArray is read only when the XML tag actually carries android:autoMirrored.
     * Otherwise the default is returned unchanged.
     */
    public static boolean getAutoMirrored(TypedArray typedArray, XmlPullParser xmlPullParser, boolean z) {
        if (!hasAttribute(xmlPullParser, "autoMirrored")) {
            return z;
        }
        return typedArray.getBoolean(5, z);
    }

    /**
     * Follows the Kotlin suspend convention. If usePrepared suspends, COROUTINE_SUSPENDED is
     * passed back to the caller. Otherwise Unit is returned and the statement's result is
     * discarded.
     */
    public static Object runSuspend(PooledConnection suspendHost, String str, Continuation continuation) {
        Object result = suspendHost.usePrepared(str, new LogEntryMapper(13), continuation);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    /**
     * Returns null when the tag has no android:tint.
     */
    public static ColorStateList getTintColorStateList(TypedArray typedArray, XmlPullParser xmlPullParser, Resources.Theme theme) {
        if (!hasAttribute(xmlPullParser, "tint")) {
            return null;
        }
        TypedValue typedValue = new TypedValue();
        typedArray.getValue(1, typedValue);
        // Type 2 is TypedValue.TYPE_ATTRIBUTE, a theme reference that the TypedArray did not
        // resolve, so it is reported as an error.
        if (typedValue.type == 2) {
            throw new UnsupportedOperationException("Failed to resolve attribute at index 1: " + typedValue);
        }
        // Types 28–31 are the inline colour integer types, so such a value becomes a single-colour
        // ColorStateList without any XML inflation.
        if (typedValue.type >= 28 && typedValue.type <= 31) {
            return ColorStateList.valueOf(typedValue.data);
        }
        Resources resources = typedArray.getResources();
        int resourceId = typedArray.getResourceId(1, 0);
        ThreadLocal threadLocal = ColorStateListInflater.TEMP_VALUE;
        try {
            // Otherwise the value is treated as a colour resource and inflated as XML. Any
            // inflation error is logged and produces null instead of being thrown.
            return ColorStateListInflater.inflate(resources, resources.getXml(resourceId), theme);
        } catch (Exception e) {
            Log.e("CSLCompat", "Failed to inflate ColorStateList.", e);
            return null;
        }
    }

    /**
     * Formats nanoseconds into a 6-character right-aligned string in s, ms or µs, choosing the
     * unit by magnitude. Each value is rounded half away from zero. For example, 1,500,000 ns
     * gives (1,500,000 + 500,000) / 1,000,000 = 2, shown as "  2 ms", and -1,500 ns gives (-1,500
     * - 500) / 1,000 = -2, shown as " -2 µs".
     */
    public static final String formatDuration(long j) {
        return String.format("%6s", Arrays.copyOf(new Object[]{j <= -999500000 ? ((j - 500000000) / 1000000000) + " s " : j <= -999500 ? ((j - 500000) / 1000000) + " ms" : j <= 0 ? ((j - 500) / 1000) + " µs" : j < 999500 ? ((j + 500) / 1000) + " µs" : j < 999500000 ? ((j + 500000) / 1000000) + " ms" : ((j + 500000000) / 1000000000) + " s "}, 1));
    }

    /**
     * Reads a colour or gradient attribute. If the attribute is absent, or the resource fails to
     * inflate, it falls back to TypedArrayUtils.getNamedComplexColor with default 0. An inline
     * colour value is passed to that same method as the default.
     */
    public static ComplexColorCompat getComplexColor(TypedArray typedArray, XmlPullParser xmlPullParser, Resources.Theme theme, String str, int i) {
        ComplexColorCompat complexColor;
        if (!hasAttribute(xmlPullParser, str)) {
            return TypedArrayUtils.getNamedComplexColor(typedArray, xmlPullParser, theme, str, i, 0);
        }
        TypedValue typedValue = new TypedValue();
        typedArray.getValue(i, typedValue);
        if (typedValue.type >= 28 && typedValue.type <= 31) {
            return TypedArrayUtils.getNamedComplexColor(typedArray, xmlPullParser, theme, str, i, typedValue.data);
        }
        Resources resources = typedArray.getResources();
        int resourceId = typedArray.getResourceId(i, 0);
        try {
            complexColor = ComplexColorCompat.inflate(resources, resourceId, theme);
        } catch (Exception e) {
            Log.e("ComplexColorCompat", "Failed to inflate ComplexColor.", e);
            complexColor = null;
        }
        return complexColor != null ? complexColor : TypedArrayUtils.getNamedComplexColor(typedArray, xmlPullParser, theme, str, i, 0);
    }

    public static final Sequence observeView(View view) {
        return ViewTreeWalkerKt.viewTreeWalker(view);
    }

    /**
     * The float is read only when the tag carries the attribute in the Android namespace.
     * Otherwise f is returned without touching the TypedArray.
     */
    public static float getFloatAttr(TypedArray typedArray, XmlPullParser xmlPullParser, String str, int i, float f) {
        if (!hasAttribute(xmlPullParser, str)) {
            return f;
        }
        return typedArray.getFloat(i, f);
    }

    public static final void throwIllegalState(String str) {
        throw new IllegalStateException(str);
    }

    /**
     * Same rule as getFloatAttr, for an int attribute with default i2.
     */
    public static int getIntAttr(TypedArray typedArray, XmlPullParser xmlPullParser, String str, int i, int i2) {
        if (!hasAttribute(xmlPullParser, str)) {
            return i2;
        }
        return typedArray.getInt(i, i2);
    }

    /**
     * Checks for the attribute in the android: XML namespace only. An attribute with the same name
     * in another namespace does not count.
     */
    public static boolean hasAttribute(XmlPullParser xmlPullParser, String str) {
        return xmlPullParser.getAttributeValue("http://schemas.android.com/apk/res/android", str) != null;
    }

    /**
     * Uses defaults when bundle is null, and returns an empty handle when both are null. The
     * bundle's class loader is set before any value is read, so Parcelable values written by app
     * classes can be unparcelled. Each key is then copied into the map given to the handle.
     */
    public static SavedStateHandle restoreState(Bundle bundle, Bundle defaults) {
        if (bundle == null) {
            bundle = defaults;
        }
        if (bundle == null) {
            SavedStateHandle handle;
            new LinkedHashMap<>();
            handle = new SavedStateHandle(EmptyMapHolder.EMPTY);
            return handle;
        }
        ClassLoader classLoader = SavedStateHandle.class.getClassLoader();
        bundle.setClassLoader(classLoader);
        int size = bundle.size();
        MapBuilder map = new MapBuilder(size);
        for (String key : bundle.keySet()) {
            map.put(key, bundle.get(key));
        }
        Map values = map.build();
        SavedStateHandle handle;
        new LinkedHashMap<>();
        handle = new SavedStateHandle(values);
        return handle;
    }

    @Override
    public void onCancel() {
    }

    public abstract void reset();

    public abstract void setChecked(boolean checked);

    public abstract void setVisible(boolean visible);

    public abstract void show();

    public abstract void hide();

    /**
     * Capitalises one character using the root locale. When the upper-case form has more than one
     * character, only its first character stays upper-case; for example, 'ß' gives "SS" and is
     * returned as "Ss". Char 329 is the one exception and is returned fully upper-case. A
     * single-character result comes from Character.toTitleCase.
     */
    public static final String capitalizeChar(char c) {
        String s = String.valueOf(c);
        Locale ROOT = Locale.ROOT;
        String upperCase = s.toUpperCase(ROOT);
        if (upperCase.length() > 1) {
            if (c == 329) {
                return upperCase;
            }
            char first = upperCase.charAt(0);
            String rest = upperCase.substring(1).toLowerCase(ROOT);
            return first + rest;
        }
        return String.valueOf(Character.toTitleCase(c));
    }

    public abstract boolean isActive();

    public static PrecomputedText.Params getTextMetricsParams(AppCompatTextView appCompatTextView) {
        return appCompatTextView.getTextMetricsParams();
    }

    public abstract boolean isEnabled();

    /**
     * Wraps the handler with no dispatcher name. Coroutines dispatched through it run on the
     * handler's thread.
     */
    public static HandlerDispatcher newHandlerDispatcher(Handler handler) {
        return HandlerDispatcherKt.from(handler, null);
    }

    /**
     * The byte is signed, and UTF-8 continuation bytes 0x80–0xBF map to -128..-65. So any value
     * above -65 is an ASCII byte or the lead byte of a sequence.
     */
    public static boolean isNonContinuationByte(byte b) {
        return b > -65;
    }

    @Override
    public void onEnd() {

    }

    /**
     * A null array yields the shared empty list. Each element is read with optString, and blank
     * strings are dropped, so the output may be shorter than the array.
     */
    public static List toStringList(JSONArray jsonArray) {
        Object next;

        if (jsonArray == null) {
            return AppDefaults.EMPTY;
        }

        IntRange intRange = CoroutineLauncher.until(0, jsonArray.length());
        ArrayList arrayList = new ArrayList();

        Iterator it = intRange.iterator();

        do {
            IntProgressionIterator intIterator = (IntProgressionIterator) it;
            if (!intIterator.hasNext()) {
                return arrayList;
            }

            next = jsonArray.optString(intIterator.nextInt());
            if (StringSearch.isBlank((String) next)) {
                next = null;
            }
            if (next != null) {
                arrayList.add(next);
            }

        } while (true);
    }

    /**
     * Returns the lower-case ASCII host of an http or https URL, or null. Null is returned for
     * other schemes, opaque URIs, any user info or '@' in the authority, a blank host, a host over
     * 253 characters, or any parse or IDN error.
     */
    public static String hostOf(String str) {
        str.getClass();
        Object obj;
        try {
            URI uri = new URI(StringSearch.trim(str).toString());

            Set schemes = WebUtils.setOf(new String[]{"http", "https"});

            String scheme = uri.getScheme();
            String lowerScheme;
            if (scheme != null) {
                lowerScheme = scheme.toLowerCase(Locale.ROOT);
            } else {
                lowerScheme = null;
            }

            if (!CollectionUtils.contains(schemes, lowerScheme) || uri.isOpaque() || uri.getRawUserInfo() != null) {
                return null;
            }
            String rawAuthority = uri.getRawAuthority();
            if (rawAuthority != null && StringSearch.contains(rawAuthority, '@')) {
                return null;
            }
            String authority = uri.getRawAuthority();
            if (authority == null) {
                authority = "";
            }
            // When URI.getHost() is null, this parsed authority is used as the fallback host. For
            // "exa_mple.com:8080", everything after the last ':' is digits, so the port is dropped
            // and "exa_mple.com" remains. If any character after the colon is not a digit, the
            // authority is kept whole.
            if (!StringSearch.startsWith(authority, '[')) {
                // Drop a trailing ":port" when everything after the last colon is digits
                String portPart = StringSearch.substringAfterLast(authority, ':', "");
                int i = 0;
                while (true) {
                    if (i >= portPart.length()) {
                        if (StringSearch.contains(authority, ':')) {
                            authority = StringSearch.substringBeforeLast(authority, ':', authority);
                        }
                        break;
                    }
                    if (!Character.isDigit(portPart.charAt(i))) {
                        break;
                    }
                    i++;
                }
            } else {
                // Bracketed IPv6 literal
                authority = StringSearch.substringBefore(StringSearch.substringAfter(authority, '['), ']');
            }
            // URI.getHost() is preferred when present. A trailing dot is trimmed, so
            // "example.com." and "example.com" give the same host.
            String host = uri.getHost();
            String trimmedHost = StringSearch.trimEnd(StringSearch.trim(host != null ? host : authority).toString(), '.');
            if (StringSearch.isBlank(trimmedHost)) {
                trimmedHost = null;
            }
            if (trimmedHost == null) {
                return null;
            }
            // IDN.toASCII converts internationalised names to their punycode form, and may throw
            // for invalid labels, which ends in null. The length check then applies to that ASCII
            // form.
            String asciiHost = IDN.toASCII(trimmedHost);
            String lowerHost = asciiHost.toLowerCase(Locale.ROOT);
            obj = lowerHost;

            if (lowerHost.length() > 253) {
                obj = null;
            }

        } catch (Throwable th) {
            obj = new Result.Failure(th);
        }
        return (String) (obj instanceof Result.Failure ? null : obj);
    }

}
