/*
 * Wraps a compiled java.util.regex Pattern behind helper methods. They test for a match anywhere
 * or over the whole input, match at a given offset, replace all matches with a fixed string or a
 * per-match function, and find the first match or all matches. Matches are returned as RegexMatch
 * objects built from the Matcher; replaceWithFunction advances with RegexMatch.next, and findAll
 * steps with MatchStepper.
 */
package unnamed;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public final class RegexWrapper implements Serializable {
    public final Pattern pattern;

    public RegexWrapper(String pattern, int options) {
        // Always case-insensitive with Unicode case folding
        this.pattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
    }

    public RegexWrapper(String pattern) {

        this.pattern = Pattern.compile(pattern);
    }

    public final boolean containsMatchIn(String input) {


        return pattern.matcher(input).find();
    }

    /**
     * Matches only at exactly offset, because lookingAt needs the match to start at the region
     * start. Transparent bounds let lookarounds see text before offset, and non-anchoring bounds
     * stop ^ from matching at offset itself. Returns null when no match starts there.
     */
    public final RegexMatch matchAtOffset(int offset, String input) {


        Matcher matcher = pattern.matcher(input);
        matcher.useAnchoringBounds(false);
        matcher.useTransparentBounds(true);
        matcher.region(offset, input.length());
        boolean found = matcher.lookingAt();
        if (!found) {
            return null;
        }

        return new RegexMatch(matcher, input);
    }

    public final boolean fullyMatches(CharSequence input) {
        input.getClass();
        return pattern.matcher(input).matches();
    }

    /**
     * Matcher.replaceAll treats $ and \ in replacement as group references and escapes, so a
     * literal dollar sign must be escaped.
     */
    public final String replaceAllWith(CharSequence input, String replacement) {
        input.getClass();
        String string = pattern.matcher(input).replaceAll(replacement);
        string.getClass();
        return string;
    }

    /**
     * Copies the text between matches plus the transform's output for each match. For example,
     * pattern \d+ on "a1b22" with a transform returning "#": match "1" appends "a#" and moves
     * lastIndex to 2, then match "22" appends "b#" and moves it to 5. The loop stops at the input
     * length, giving "a#b#".
     */
    public final String replaceWithFunction(String input, Function1 transform) {
        input.getClass();



        Matcher matcher = pattern.matcher(input);
        matcher.getClass();
        RegexMatch match = null;
        boolean found = matcher.find(0);
        if (found) {
            match = new RegexMatch(matcher, input);
        }
        if (match == null) {
            return input.toString();
        }
        int lastIndex = 0;
        int length = input.length();
        StringBuilder sb = new StringBuilder(length);
        loop0:
        do {
            sb.append(input, lastIndex, match.range().getStart());
            sb.append((CharSequence) transform.invoke(match));
            lastIndex = match.range().getEndInclusive() + 1;
            match = match.next();
            // Once lastIndex reaches the end of the input, the loop stops even if another match
            // was found, so an empty match at the very end is not transformed.
            if (lastIndex >= length) {
                break;
            }
            if (match == null) {
                break loop0;
            }
        } while (true);
        // Appends whatever text follows the last transformed match.
        if (lastIndex < length) {
            sb.append(input, lastIndex, length);
        }
        return sb.toString();
    }

    /**
     * Scans from the start of input and returns null when there is no match.
     */
    public static RegexMatch findFirst(RegexWrapper thisRegex, String input) {


        RegexMatch result = null;
        Matcher matcher = thisRegex.pattern.matcher(input);
        boolean found = matcher.find(0);
        if (found) {
            result = new RegexMatch(matcher, input);
        }

        return result;
    }

    /**
     * Returns a lazy sequence: findFirst runs only when iteration begins, and MatchStepper
     * produces each following element from the previous one.
     */
    public static Sequence findAll(RegexWrapper thisRegex, String input) {
        thisRegex.getClass();


        boolean resul$iv = input.length() >= 0;

        if (resul$iv) {
            MatchStepper match$iv = MatchStepper.INSTANCE;
            Function0<RegexMatch> initial$iv$iv$iv = () -> findFirst(thisRegex, input);
            return SequencesKt.generateSequence(initial$iv$iv$iv, match$iv);
        } else {
            ThrowHelper.throwIndexOutOfBounds("Start index out of bounds: ", 0, ", input length: ", input.length());

            return null;
        }
    }

    @Override
    public final String toString() {
        String string = pattern.toString();

        string.getClass();
        return string;
    }

}
