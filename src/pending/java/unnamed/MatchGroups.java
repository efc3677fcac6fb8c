/*
 * List view over a regex match's groups, with index 0 being the whole match. Each group that took
 * part in the match is returned with its text and range.
 */
package unnamed;

import java.util.Iterator;
import java.util.regex.Matcher;

public final class MatchGroups extends AbstractMatchList {
    public final MatchResult matchResult;

    public MatchGroups(MatchResult matchResult) {
        this.matchResult = matchResult;
    }

    @Override
    public final int getSize() {
        // groupCount excludes group 0, hence the +1: a pattern with two groups yields three
        // entries.
        return this.matchResult.matcher.groupCount() + 1;
    }

    public final MatchGroup groupAt(int index) {
        Matcher matcher = this.matchResult.matcher;
        IntRange range = CoroutineLauncher.until(matcher.start(index), matcher.end(index));
        // Matcher.start returns -1 for a group that did not take part in the match, so such a
        // group comes back as null.
        if (range.start >= 0) {
            String group = matcher.group(index);
            group.getClass();
            return new MatchGroup(group, range);
        }
        return null;
    }

    @Override
    public final boolean contains(Object obj) {
        // A non-null object of another type is never contained; null and MatchGroup values go on
        // to the base search.
        return (obj == null ? false : !(obj instanceof MatchGroup)) ? false : super.contains((MatchGroup) obj);
    }

    @Override
    public final boolean isEmpty() {
        // There is always at least group 0, so the list is never empty.
        return false;
    }

    @Override
    public final Iterator iterator() {
        return new SequenceIterator(new LazySequence(new IndexSequence(0, new IntRange(0, size() - 1, 1)), new StepPredicate(6, this), 2));
    }
}
