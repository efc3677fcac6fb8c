package unnamed;

import kotlin.jvm.functions.Function1;

/** Step function of a match sequence: from one match to the next, null at the end. */
public final class MatchStepper implements Function1<RegexMatch, RegexMatch> {
    public static final MatchStepper INSTANCE = new MatchStepper();

    @Override
    public RegexMatch invoke(RegexMatch match) {
        return match.next();
    }
}
