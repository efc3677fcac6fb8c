/*
 * Serves both TabStateSource and TransactionScope by passing each call to a ScopeDelegate.
 * connection() returns its connection field, and execute hands the SQL, block and continuation to
 * runScoped and returns its result unchanged.
 */
package unnamed;

public final class ScopeForwarder implements TabStateSource, TransactionScope {
    public final ScopeDelegate delegate;
    public ScopeForwarder(ScopeDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final DatabaseConnection connection() {
        return delegate.connection;
    }

    @Override
    public final Object execute(String sql, ActionInvoker block, Continuation3 continuation) {
        return delegate.runScoped(sql, block, continuation);
    }

}
