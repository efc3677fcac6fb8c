/*
 * Three-argument callback with two modes. Type 0 passes the first argument, as a Throwable, to a
 * StepPredicate's error handler. Type 1 nulls the LazyHolder's updater field and then releases the
 * holder. Both modes return the unit instance, and type 1 reads none of its arguments.
 */
package unnamed;

public final class ThrowingHandler implements SuspendFunction3 {
    public final int type;
    public final Object target;

    public ThrowingHandler(LazyHolder holder, LazyCompletion completion) {
        this.type = 1;
        this.target = holder;
    }

    public ThrowingHandler(StepPredicate arguments) {
        this.type = 0;
        this.target = arguments;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        StepPredicate predicate;
        LazyHolder holder;
        UnitValue unit = UnitValue.INSTANCE;
        switch (this.type) {
            case 0:
                predicate = (StepPredicate) this.target;
                predicate.handleError((Throwable) obj);
                return unit;
            default:
                holder = (LazyHolder) this.target;
                LazyHolder.updater.set(holder, null);
                holder.release(null);
        }
        return UnitValue.INSTANCE;
    }
}
