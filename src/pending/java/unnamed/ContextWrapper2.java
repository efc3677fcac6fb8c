package unnamed;

public final class ContextWrapper2 implements ContextBase {
    public final ContextBase delegate;
    public final ActionInvoker context;
    public ContextWrapper2(ContextBase base, ActionInvoker context) {
        base.getClass();
        this.context = context;
        ContextBase delegate = base;

        // Unwrap nested wrappers so the delegate is never a wrapper itself
        if (base instanceof ContextWrapper2) {
            delegate = ((ContextWrapper2) base).delegate;
        }
        this.delegate = delegate;
    }
}
