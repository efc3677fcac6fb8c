package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import kotlin.ranges.IntRange;

/**
 * One match of a pattern in an input, as Kotlin's Regex.find gives it. The matcher is kept at this
 * match, and next() searches on from its end.
 */
public final class RegexMatch {
    public final Matcher matcher;
    public final CharSequence input;

    public RegexMatch(Matcher matcher, CharSequence input) {
        this.matcher = matcher;
        this.input = input;
    }

    // Inclusive range, so an empty match ends one before it starts.
    public final IntRange range() {
        return new IntRange(matcher.start(), matcher.end() - 1);
    }

    // Group 0 is the whole match; a group that took no part reads as "".
    public final List<String> groupValues() {
        ArrayList<String> values = new ArrayList<>();
        for (int i = 0; i <= matcher.groupCount(); i++) {
            String group = matcher.group(i);
            values.add(group != null ? group : "");
        }
        return values;
    }

    // An empty match moves on by one character so the search cannot stall.
    public final RegexMatch next() {
        int from = matcher.end() + (matcher.end() == matcher.start() ? 1 : 0);
        if (from > input.length()) {
            return null;
        }
        Matcher nextMatcher = matcher.pattern().matcher(input);
        return nextMatcher.find(from) ? new RegexMatch(nextMatcher, input) : null;
    }
}
