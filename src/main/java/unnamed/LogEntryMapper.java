/*
 * Implements one Kotlin Function1 whose behaviour is chosen by the kind code given at
 * construction, so a single class serves as many small lambdas: a file-name filter, a line parser,
 * text formatters, a redaction replacer and a statement stepper. Each invoke call casts its
 * argument to the type its kind expects, so passing the wrong type for a kind throws
 * ClassCastException.
 */
package unnamed;

import android.view.animation.PathInterpolator;

import com.kh.browser.MainActivity;

import androidx.datastore.preferences.core.Preferences;
import androidx.sqlite.SQLiteStatement;

import java.io.File;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.functions.Function1;

public final class LogEntryMapper implements Function1 {
    /**
     * Selects the branch in invoke; values 0 to 12 have their own case, and any other value treats
     * the argument as a SQLite statement.
     */
    public final int kind;

    public LogEntryMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                File file = (File) value;
                String name = file.getName().toLowerCase(Locale.ROOT);
                // Matches only when the lowercased name contains both substrings, e.g.
                // "app_webview_incognito" gives true but "app_webview" gives false.
                if (StringUtils.contains(name, "webview", false) && StringUtils.contains(name, "incognito", false)) {
                    return true;
                }
                return false;
            case 1:
                String line = (String) value;
                PathInterpolator interpolator = MainActivity.INTERPOLATOR;
                // Expects lines like "3. open_url: some text", where group 1 is the digits, group
                // 2 a lowercase-and-underscore action name and group 3 the rest; the pattern is
                // compiled again on every call.
                Pattern pattern = Pattern.compile("^(\\d+)\\. ([a-z_]+): (.*)$");
                String input = line;
                Matcher matcher = pattern.matcher(input);
                RegexMatch match = !matcher.find(0) ? null : new RegexMatch(matcher, input);
                if (match != null) {
                    ActionType actionType = ActionType.fromName((String) match.groupValues().get(2));
                    // Unknown action names give null rather than an entry, so callers must drop
                    // nulls; Integer.parseInt throws NumberFormatException when the digit run
                    // exceeds int range.
                    if (actionType != null) {
                        return new ScanEntry(Integer.parseInt((String) match.groupValues().get(1)), new ActionRequest(actionType, null, null, null, null, null, 62), RiskLevel.LOW, (String) match.groupValues().get(3));
                    }
                    return null;
                }
                return null;
            case 2:
                String line2 = (String) value;
                PathInterpolator interpolator2 = MainActivity.INTERPOLATOR;
                return new AtomicLong(0L);
            case 3:
                return ((MenuAction) value).key;
            case 4:
                ScanEntry entry = (ScanEntry) value;
                // Produces the "number. code: text" shape that case 1 parses back.
                return entry.number + ". " + entry.request.type.code + ": " + entry.text;
            case 5:
                PlanStep step = (PlanStep) value;
                return step.number + ". " + step.title;
            case 6:
                PlanStep step2 = (PlanStep) value;
                int i = step2.number;
                String str = step2.title;
                String str2 = step2.detail;
                // The detail goes on a new line indented three spaces only when it is non-blank,
                // e.g. step 2 "Open" with detail "tab" gives "2. Open\n   tab".
                return i + ". " + str + (StringUtils.isBlank(str2) ? "" : "\n   ".concat(str2));
            case 7:
                Map.Entry entry2 = (Map.Entry) value;
                Object value2 = entry2.getValue();
                // Byte arrays are joined with ", " because String.valueOf would print only the
                // array identity; other values use their string form.
                String strValueOf = value2 instanceof byte[] ? ArrayUtils.joinToString((byte[]) value2, ", ", null, 56) : String.valueOf(entry2.getValue());
                return "  " + ((Preferences.Key) entry2.getKey()).getName() + " = " + strValueOf;
            case 8:
                return StringUtils.trim(SearchSuggestionFetcher.CONTROL_CHARS.replace((String) value, " ")).toString();
            case 9:
                String line3 = (String) value;
                // Accepts non-blank lines of at most 80 characters, so a line of 81 characters is
                // rejected.
                if (StringUtils.isBlank(line3) || line3.length() > 80) {
                    return false;
                }
                return true;
            case 10:
                // Keeps the name captured in group 1 and replaces whatever followed it with a
                // fixed placeholder.
                return ((RegexMatch) value).groupValues().get(1) + "=[已隐藏]";
            case 11:
                return ((RegexMatch) value).groupValues().get(1) + "=[已隐藏]";
            case 12:
                return (String) value;
            default:
                return ((SQLiteStatement) value).step();
        }
    }
}
