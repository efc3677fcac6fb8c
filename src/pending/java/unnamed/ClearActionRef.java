package unnamed;

/**
 * Calls clear() on the bound StepSession receiver and returns Unit.
 */
public final class ClearActionRef extends FunctionReference implements ActionTask {

    @Override
    public final Object call() {
        ((StepSession) this.receiver).clear();
        return Unit.INSTANCE;
    }

    public ClearActionRef(int n, Object obj, Class clazz, String str, String str2, int n2) {
        super(n, obj, clazz, str, str2, n2);
    }
}
