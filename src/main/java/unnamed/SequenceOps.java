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
}
