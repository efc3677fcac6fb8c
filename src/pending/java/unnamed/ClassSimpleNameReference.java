/*
 * A bound callable that, when invoked, returns NumberParsing.getClassSimpleName of its bound
 * receiver; computeReflected returns the reference itself.
 */
package unnamed;

public final class ClassSimpleNameReference extends BoundPropertyReference implements ActionTask {
    public ClassSimpleNameReference(SimpleNameTarget target) {
        super(target, NumberParsing.class, "classSimpleName", "getClassSimpleName(Ljava/lang/Object;)Ljava/lang/String;", 1);
    }

    @Override
    public final Object invoke() {
        return NumberParsing.getClassSimpleName(this.receiver);
    }

    @Override
    public final ReflectedCallable computeReflected() {
        ReflectionSupport.factory.getClass();
        return this;
    }
}
