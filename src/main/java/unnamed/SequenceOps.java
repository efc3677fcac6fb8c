/*
 * Thin static bridges so Java code can call Kotlin sequence operations; take, map and
 * filterNotNull stay lazy, while toList and toSet run the sequence to its end.
 */
package unnamed;

import java.util.List;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/** Static sequence helpers, each delegating to Kotlin's kotlin.sequences functions. */
public final class SequenceOps {
    private SequenceOps() {
    }

    public static List toList(Sequence sequence) { return SequencesKt.toList(sequence); }
    public static Sequence take(Sequence sequence, int n) { return SequencesKt.take(sequence, n); }
    public static Sequence map(Sequence sequence, kotlin.jvm.functions.Function1 transform) { return SequencesKt.map(sequence, transform); }
    /**
     * Nothing is evaluated here; nulls drop out only as a terminal call walks the sequence.
     */
    public static Sequence filterNotNull(Sequence sequence) { return SequencesKt.filterNotNull(sequence); }
    public static java.util.Set toSet(Sequence sequence) { return SequencesKt.toSet(sequence); }
}
