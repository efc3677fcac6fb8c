package unnamed;

/** A when/switch that met a value none of its branches handles (Kotlin's NoWhenBranchMatchedException). */
public final class Unreachable {
    private Unreachable() {
    }

    public static void fail() { throw new kotlin.NoWhenBranchMatchedException(); }
    public static void raise() { throw new kotlin.NoWhenBranchMatchedException(); }
}
