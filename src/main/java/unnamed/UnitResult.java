package unnamed;

/** The value a finished suspend step returns: kotlin.Unit under the name Kotlin callers use. */
public final class UnitResult {
    private UnitResult() {
    }

    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;
}
