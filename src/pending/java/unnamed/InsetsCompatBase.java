package unnamed;

/**
 * Adds no behaviour of its own and only forwards both constructors to InsetsCompatBase2.
 */
public class InsetsCompatBase extends InsetsCompatBase2 {
    public InsetsCompatBase() {
    }

    public InsetsCompatBase(WindowInsetsCompat windowInsets) {
        super(windowInsets);
    }
}
