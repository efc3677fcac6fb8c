/*
 * Adds no behavior; both constructors defer to InsetsImplBase.
 */
package unnamed;

public final class InsetsImplLatest extends InsetsImplBase {
    public InsetsImplLatest() {
    }

    public InsetsImplLatest(InsetsCompat insets) {
        super(insets);
    }
}
