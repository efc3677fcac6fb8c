package unnamed;

public final class UserCancelHandler implements CancellationCallback {

    public final ActionInvoker handler;

    public UserCancelHandler(ActionInvoker actionInvoker) {
        this.handler = actionInvoker;
    }

    /**
     * The cancellation cause goes to the supplied handler unchanged.
     */
    @Override
    public final void onCancel(Throwable th) {
        this.handler.invoke(th);
    }

    @Override
    public final String toString() {
        return "CancelHandler.UserSupplied[" + NumberParsing.getClassSimpleName(this.handler) + "@" + NumberParsing.getHexAddress(this) + "]";
    }
}
